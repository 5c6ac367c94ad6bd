/*
 * Converts a ShopItemCategoryCC to and from a ProtocolBuffer by handing its single category field
 * to the protocol's IGameObject codec, which init must fetch before decode or encode runs.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.shopitemcategory

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC

class CodecShopItemCategoryCC : ICodec {
	private lateinit var codec_category: ICodec

	override fun init(protocol: IProtocol) {
		codec_category = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = ShopItemCategoryCC()
		cc.category = codec_category.decode(protocolBuffer) as IGameObject
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected with an exception rather than written, because nothing here
		// writes a presence marker for it.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as ShopItemCategoryCC
		codec_category.encode(protocolBuffer, cc.category)
	}
}
