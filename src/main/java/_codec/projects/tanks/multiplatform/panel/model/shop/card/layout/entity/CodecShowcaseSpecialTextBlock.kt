/*
 * Reads and writes a ShowcaseSpecialTextBlock as a raw int color, then a font size through a
 * protocol codec, then two raw floats for the X and Y position percentages. Only the font size
 * uses a sub-codec, set up by init, which must therefore run first.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.card.layout.entity.ShowcaseSpecialTextBlock

class CodecShowcaseSpecialTextBlock : ICodec {
	lateinit private var codec_fontPercentSize:ICodec

	override fun init(protocol:IProtocol) {
		codec_fontPercentSize = protocol.getCodec(TypeCodecInfo(Int::class, true))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val result = ShowcaseSpecialTextBlock()
		result.color = protocolBuffer.buffer.readInt()
		// The font size is the one nullable field, so it goes through a codec requested with true.
		// The positions are then read directly after it, in the same order that encode writes
		// them.
		result.fontPercentSize = codec_fontPercentSize.decode(protocolBuffer) as Int?
		result.positionPercentX = protocolBuffer.buffer.readFloat()
		result.positionPercentY = protocolBuffer.buffer.readFloat()
		return result
	}

	override fun encode(protocolBuffer:ProtocolBuffer, optionalObject:Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = optionalObject as ShowcaseSpecialTextBlock
		protocolBuffer.buffer.writeInt(obj.color)
		codec_fontPercentSize.encode(protocolBuffer, obj.fontPercentSize)
		protocolBuffer.buffer.writeFloat(obj.positionPercentX)
		protocolBuffer.buffer.writeFloat(obj.positionPercentY)
	}
}
