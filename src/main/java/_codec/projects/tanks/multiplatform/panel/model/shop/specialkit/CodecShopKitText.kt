/*
 * Reads and writes a ShopKitText as a fixed sequence of fields: color and size as raw ints, the
 * text through the protocol's String codec, then x and y as raw ints. Decode and encode must keep
 * this exact order, because the buffer carries no field tags, and reordering one side alone
 * misaligns every later read.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.specialkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.specialkit.ShopKitText

class CodecShopKitText : ICodec {
	private lateinit var codec_text: ICodec

	override fun init(protocol: IProtocol) {
		codec_text = protocol.getCodec(TypeCodecInfo(String::class, false))
		
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val text = ShopKitText()
		text.color = protocolBuffer.buffer.readInt()
		text.size = protocolBuffer.buffer.readInt()
		// The non-null cast throws if the String codec returns null.
		text.text = codec_text.decode(protocolBuffer) as String
		text.x = protocolBuffer.buffer.readInt()
		text.y = protocolBuffer.buffer.readInt()
		return text
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val text = obj as ShopKitText
		protocolBuffer.buffer.writeInt(text.color)
		protocolBuffer.buffer.writeInt(text.size)
		codec_text.encode(protocolBuffer, text.text)
		protocolBuffer.buffer.writeInt(text.x)
		protocolBuffer.buffer.writeInt(text.y)
	}
}
