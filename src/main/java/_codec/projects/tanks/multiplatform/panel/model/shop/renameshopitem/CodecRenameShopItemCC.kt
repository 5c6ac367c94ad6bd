/*
 * Converts RenameShopItemCC, whose only field is name, using a non-nullable String codec that init
 * fetches from the protocol. init must be called before encode or decode, or the lateinit field
 * throws on first use. The bytes produced are exactly what the String codec writes for name.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.renameshopitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.renameshopitem.RenameShopItemCC

class CodecRenameShopItemCC: ICodec {
	private lateinit var codec_name: ICodec
	
	override fun init(protocol: IProtocol) {
		// The false flag means name must never be null; decode casts the result straight to a
		// non-null String.
		this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
	}
	
	@Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val newObject = RenameShopItemCC()
		newObject.name = codec_name.decode(protocolBuffer) as String
		return newObject
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object cannot be written and triggers an exception.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val castedObject = obj as RenameShopItemCC

		codec_name.encode(protocolBuffer, castedObject.name)

	}
	
}
