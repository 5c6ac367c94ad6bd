/*
 * Serializes a DescriptionModelCC as two strings, description first and then name. Each string
 * goes through a sub-codec that init fetches from the protocol, so init must run before decode or
 * encode, because the lateinit fields are unset until then.
 */
package _codec.platform.multiplatform.models.commons.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.models.commons.description.DescriptionModelCC

public class CodecDescriptionModelCC: ICodec {
	private lateinit var codec_description: ICodec
	private lateinit var codec_name: ICodec

  override fun init(protocol: IProtocol) {
    codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_name = protocol.getCodec(TypeCodecInfo(String::class, true))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val result = DescriptionModelCC()
    var obj: Any?
    obj = codec_description.decode(protocolBuffer)
    // The cast to String? lets a null from the sub-codec be stored in the field instead of
    // throwing.
    result.description = obj as String?
    obj = codec_name.decode(protocolBuffer)
    result.name = obj as String?
    return result
  }

  override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val castedObject = value as DescriptionModelCC
    // These are written in the same order that decode reads them, and swapping the two calls would
    // break the layout on the wire.
    codec_description.encode(protocolBuffer, castedObject.description)
    codec_name.encode(protocolBuffer, castedObject.name)
  }
}
