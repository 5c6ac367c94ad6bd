/*
 * Converts a BonusInfoCC to and from a ProtocolBuffer as three values in a fixed order: bottom
 * text, image, top text. init fetches one delegate per field, decode fills a fresh object in that
 * order and encode writes in the same order. Changing the sequence in one method without the other
 * misaligns every field after the change.
 */
package _codec.projects.tanks.multiplatform.panel.model.bonus.showing.info

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource
import projects.tanks.multiplatform.panel.model.bonus.showing.info.BonusInfoCC

class CodecBonusInfoCC : ICodec {
  private lateinit var codec_bottomText: ICodec
  private lateinit var codec_image: ICodec
  private lateinit var codec_topText: ICodec

  override fun init(protocol: IProtocol) {
    // Each lookup passes true, which matches the nullable casts in decode, so any of the three
    // values may be null.
    codec_bottomText = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_image = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, true))
    codec_topText = protocol.getCodec(TypeCodecInfo(String::class, true))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = BonusInfoCC()
    cc.bottomText = codec_bottomText.decode(protocolBuffer) as String?
    cc.image = codec_image.decode(protocolBuffer) as LocalizedImageResource?
    cc.topText = codec_topText.decode(protocolBuffer) as String?
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

    val cc = obj as BonusInfoCC
    codec_bottomText.encode(protocolBuffer, cc.bottomText)
    codec_image.encode(protocolBuffer, cc.image)
    codec_topText.encode(protocolBuffer, cc.topText)
  }
}
