/*
 * Serializes CCShowcaseText as seven values in fixed order: a raw int color, an optional font
 * size, the alignment, the X and Y positions as raw floats, the text, and an optional usage enum.
 * init fetches four sub-codecs from the protocol into lateinit fields and must run before decode
 * or encode. Reads are positional, so encode writes the fields in exactly the order decode reads
 * them, and moving one line in either method shifts every later field.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs

public class CodecCCShowcaseText : ICodec {
  private lateinit var codec_fontPercentSize: ICodec

  private lateinit var codec_horizontalAlignment: ICodec

  private lateinit var codec_text: ICodec

  private lateinit var codec_textUseAs: ICodec

  public override fun init(protocol: IProtocol) {
    // Sub-codecs for nullable fields are requested with the flag true, as here and for textUseAs,
    // matching the nullable casts in decode; alignment and text use false and are cast to non-null
    // types.
    codec_fontPercentSize = protocol.getCodec(TypeCodecInfo(Int::class, true))
    codec_horizontalAlignment = protocol.getCodec(
        EnumCodecInfo(ShowcaseAlignment::class, false))
    codec_text = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_textUseAs = protocol.getCodec(
        EnumCodecInfo(ShowcaseTextUseAs::class, true))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val result = CCShowcaseText()
    // Color is read as a plain int straight from the buffer, ahead of every value that goes
    // through a sub-codec.
    result.color = protocolBuffer.buffer.readInt()
    result.fontPercentSize = codec_fontPercentSize.decode(protocolBuffer) as Int?
    result.horizontalAlignment = codec_horizontalAlignment.decode(protocolBuffer) as ShowcaseAlignment
    result.positionPercentX = protocolBuffer.buffer.readFloat()
    result.positionPercentY = protocolBuffer.buffer.readFloat()
    result.text = codec_text.decode(protocolBuffer) as String
    // textUseAs may be null, since it is decoded through the enum codec requested as optional in
    // init.
    result.textUseAs = codec_textUseAs.decode(protocolBuffer) as ShowcaseTextUseAs?
    return result
  }

  public override fun encode(
    protocolBuffer: ProtocolBuffer,
    `object`: Any?
  ) {
    try {
      `object` ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
      val castedObject = `object` as CCShowcaseText
      protocolBuffer.buffer.writeInt(castedObject.color)
      codec_fontPercentSize.encode(protocolBuffer, castedObject.fontPercentSize)
      codec_horizontalAlignment.encode(protocolBuffer, castedObject.horizontalAlignment)
      protocolBuffer.buffer.writeFloat(castedObject.positionPercentX)
      protocolBuffer.buffer.writeFloat(castedObject.positionPercentY)
      codec_text.encode(protocolBuffer, castedObject.text)
      codec_textUseAs.encode(protocolBuffer, castedObject.textUseAs)
    } catch (e: Throwable) {
      throw e
    }
  }
}
