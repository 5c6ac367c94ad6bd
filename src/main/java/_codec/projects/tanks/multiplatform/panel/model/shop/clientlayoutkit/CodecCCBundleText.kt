/*
 * Serializes a CCBundleText as five positional fields: color, font percent size, X percent, Y
 * percent, and text. The plain ints go straight to the raw buffer. The size and the text go
 * through codecs fetched in init, so init must be called first. decode and encode must list the
 * fields in the same order, because nothing in the stream marks which field is which.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CCBundleText

class CodecCCBundleText : ICodec {
    private lateinit var codec_fontPercentSize: ICodec

    private lateinit var codec_text: ICodec

    override fun init(protocol: IProtocol) {
        val source = protocol
        // The true flag goes with the nullable Int? cast in decode, so the font size may be null.
        // The string codec below uses false and a non-null cast.
        codec_fontPercentSize = source.getCodec(TypeCodecInfo(Int::class, true))
        codec_text = source.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = CCBundleText()
        result.color = protocolBuffer.buffer.readInt()
        result.fontPercentSize = codec_fontPercentSize.decode(protocolBuffer) as Int?
        result.positionPercentX = protocolBuffer.buffer.readInt()
        result.positionPercentY = protocolBuffer.buffer.readInt()
        result.text = codec_text.decode(protocolBuffer) as String
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val model = value as CCBundleText
        val colorBuffer = protocolBuffer.buffer
        colorBuffer.writeInt(model.color)
        codec_fontPercentSize.encode(protocolBuffer, model.fontPercentSize)
        val positionXBuffer = protocolBuffer.buffer
        positionXBuffer.writeInt(model.positionPercentX)
        val positionYBuffer = protocolBuffer.buffer
        positionYBuffer.writeInt(model.positionPercentY)
        codec_text.encode(protocolBuffer, model.text)
    }
}
