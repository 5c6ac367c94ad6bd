/*
 * Turns a KitOfferInfo into bytes and back by walking its fields in one fixed order: currency
 * name, rounding precision, image, price, shop item. Strings, images and game objects go through
 * sub-codecs that init looks up from the protocol, while the int and double are read and written
 * on the raw buffer directly. init has to run before decode or encode, because the lateinit codec
 * fields throw if they are touched while unset.
 */
package _codec.projects.tanks.multiplatform.panel.model.kitoffer

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource
import projects.tanks.multiplatform.panel.model.kitoffer.KitOfferInfo

class CodecKitOfferInfo: ICodec {
	private lateinit var codec_currencyName: ICodec

	private lateinit var codec_image: ICodec

	private lateinit var codec_shopItem: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_currencyName = protocol.getCodec(TypeCodecInfo(String::class, false))
		this.codec_image = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
		this.codec_shopItem = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	/**
	 * Reads fields in the same order that encode writes them; moving one read shifts every later
	 * field onto the wrong bytes.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = KitOfferInfo()
		res.currencyName = codec_currencyName.decode(protocolBuffer) as String
		res.currencyRoundPrecision = protocolBuffer.buffer.readInt()
		res.image = codec_image.decode(protocolBuffer) as LocalizedImageResource
		res.price = protocolBuffer.buffer.readDouble()
		res.shopItem = codec_shopItem.decode(protocolBuffer) as IGameObject
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
		if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objectImpl = any as KitOfferInfo
		codec_currencyName.encode(protocolBuffer, objectImpl.currencyName)
		protocolBuffer.buffer.writeInt(objectImpl.currencyRoundPrecision)
		codec_image.encode(protocolBuffer, objectImpl.image)
		protocolBuffer.buffer.writeDouble(objectImpl.price)
		codec_shopItem.encode(protocolBuffer, objectImpl.shopItem)
	}

}
