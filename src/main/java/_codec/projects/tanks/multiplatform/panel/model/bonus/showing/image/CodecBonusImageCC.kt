/*
 * Serialises a BonusImageCC as one ImageResource through a delegate that init must fetch before
 * any decode or encode call.
 */
package _codec.projects.tanks.multiplatform.panel.model.bonus.showing.image

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.bonus.showing.image.BonusImageCC

class CodecBonusImageCC : ICodec {
  private lateinit var codec_image: ICodec

  override fun init(protocol: IProtocol) {
    codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = BonusImageCC()
    cc.image = codec_image.decode(protocolBuffer) as ImageResource
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object is rejected outright rather than written as empty. An argument of any other
    // type fails at the cast below.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

    val cc = obj as BonusImageCC
    codec_image.encode(protocolBuffer, cc.image)
  }
}
