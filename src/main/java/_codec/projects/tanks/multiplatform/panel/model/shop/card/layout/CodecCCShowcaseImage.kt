/*
 * Serializes CCShowcaseImage as five values in fixed order: an optional height, the horizontal
 * alignment, the image resource, then the X and Y positions as raw floats. init resolves the three
 * sub-codecs from the protocol and must be called before decode or encode, which both use the
 * lateinit fields. The buffer holds no field names, so encode's order must match decode's exactly,
 * or every later field is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseImage
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment

public class CodecCCShowcaseImage : ICodec {
  private lateinit var codec_height: ICodec

  private lateinit var codec_horizontalAlignment: ICodec

  private lateinit var codec_image: ICodec

  public override fun init(protocol: IProtocol) {
    codec_height = protocol.getCodec(TypeCodecInfo(Int::class, true))
    // Alignment is resolved through an enum codec lookup rather than a type lookup; with the flag
    // false, decode casts its result to a non-null ShowcaseAlignment.
    codec_horizontalAlignment = protocol.getCodec(
        EnumCodecInfo(ShowcaseAlignment::class, false))
    codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val result = CCShowcaseImage()
    result.height = codec_height.decode(protocolBuffer) as Int?
    result.horizontalAlignment = codec_horizontalAlignment.decode(protocolBuffer) as ShowcaseAlignment
    result.image = codec_image.decode(protocolBuffer) as ImageResource
    // The positions are read straight from the underlying buffer as floats, bypassing the codec
    // lookup done in init.
    result.positionPercentX = protocolBuffer.buffer.readFloat()
    result.positionPercentY = protocolBuffer.buffer.readFloat()
    return result
  }

  public override fun encode(
    protocolBuffer: ProtocolBuffer,
    `object`: Any?
  ) {
    try {
      `object` ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
      val castedObject = `object` as CCShowcaseImage
      codec_height.encode(protocolBuffer, castedObject.height)
      codec_horizontalAlignment.encode(protocolBuffer, castedObject.horizontalAlignment)
      codec_image.encode(protocolBuffer, castedObject.image)
      protocolBuffer.buffer.writeFloat(castedObject.positionPercentX)
      protocolBuffer.buffer.writeFloat(castedObject.positionPercentY)
    } catch (e: Throwable) {
      throw e
    }
  }
}
