/*
 * Converts a PassToShopCC to and from the wire as one boolean field. The byte format of that
 * boolean comes from a codec fetched from the protocol in init. init must run before decode or
 * encode, because the lateinit delegate throws on first access otherwise.
 */
package _codec.projects.tanks.multiplatform.garage.models.garage.passtoshop

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.garage.passtoshop.PassToShopCC

public class CodecPassToShopCC() : ICodec {
  private lateinit var codec_passToShopEnabled: ICodec

  public override fun init(protocol: IProtocol) {
    codec_passToShopEnabled =
        protocol.getCodec(TypeCodecInfo(kotlin.Boolean::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val newObject = PassToShopCC()
    
	newObject.passToShopEnabled = codec_passToShopEnabled.decode(protocolBuffer) as
        kotlin.Boolean
	return newObject  
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
    // encode writes no null marker here, so a null object is rejected instead of being silently
    // skipped.
    if (optionalMap == null)
     throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val castedObject = optionalMap as PassToShopCC
    codec_passToShopEnabled.encode(protocolBuffer, castedObject.passToShopEnabled)
  }
}
