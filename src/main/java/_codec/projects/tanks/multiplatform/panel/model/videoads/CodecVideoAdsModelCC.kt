/*
 * Encodes and decodes VideoAdsModelCC, whose only field is the enable flag, through a single
 * boolean codec looked up in init.
 */
package _codec.projects.tanks.multiplatform.panel.model.videoads

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelCC

class CodecVideoAdsModelCC : ICodec {
  private lateinit var codec_enable: ICodec

  override fun init(protocol: IProtocol) {
    codec_enable = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val codecInstance = VideoAdsModelCC()
    codecInstance.enable = codec_enable.decode(protocolBuffer) as Boolean
    return codecInstance
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Passing null throws instead of writing anything. A value that is not a VideoAdsModelCC fails
    // at the cast below.
    if (obj == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as VideoAdsModelCC
    codec_enable.encode(protocolBuffer, obj.enable)
  }
}
