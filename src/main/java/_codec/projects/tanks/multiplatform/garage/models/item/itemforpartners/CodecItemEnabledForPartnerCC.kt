/*
 * Serializes ItemEnabledForPartnerCC through sub-codecs that init fetches from the protocol, so
 * init must run before decode or encode touches the lateinit fields. Both directions handle
 * availableForNonPartnerUsers first and partnerId second, and that order must match on both sides
 * of the wire.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.itemforpartners

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.itemforpartners.ItemEnabledForPartnerCC

class CodecItemEnabledForPartnerCC : ICodec {
  private lateinit var codec_availableForNonPartnerUsers: ICodec

  private lateinit var codec_partnerId: ICodec

  override fun init(protocol: IProtocol) {
    codec_availableForNonPartnerUsers = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_partnerId = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = ItemEnabledForPartnerCC()
    cc.availableForNonPartnerUsers = codec_availableForNonPartnerUsers.decode(protocolBuffer) as Boolean
    cc.partnerId = codec_partnerId.decode(protocolBuffer) as String
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object is rejected instead of written, because nothing in this format marks a value
    // as absent.
    if (obj == null) {
      throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
    }

    val cc = obj as ItemEnabledForPartnerCC
    codec_availableForNonPartnerUsers.encode(protocolBuffer, cc.availableForNonPartnerUsers)
    codec_partnerId.encode(protocolBuffer, cc.partnerId)
  }
}
