/*
 * Serializes a TerminalInstance as an image resource followed by a url string. Each field goes
 * through a codec that init looks up from the protocol. init must run before decode or encode,
 * because both use the lateinit codec fields, which throw if they are read before assignment.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalInstance

class CodecTerminalInstance : ICodec {
  private lateinit var codec_image: ICodec

  private lateinit var codec_url: ICodec

  override fun init(protocol: IProtocol) {
    val type0 = (TypeCodecInfo(ImageResource::class, false))
    codec_image = protocol.getCodec(type0)
    val type1 = (TypeCodecInfo(String::class, false))
    codec_url = protocol.getCodec(type1)
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val instance = TerminalInstance()
    // Decode reads the image before the url to match the write order in encode. Both codecs were
    // requested as non-optional.
    instance.image = codec_image.decode(protocolBuffer) as ImageResource
    instance.url = codec_url.decode(protocolBuffer) as String
    return instance
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val instance = optionalObject as TerminalInstance
    codec_image.encode(protocolBuffer, instance.image)
    codec_url.encode(protocolBuffer, instance.url)
  }
}
