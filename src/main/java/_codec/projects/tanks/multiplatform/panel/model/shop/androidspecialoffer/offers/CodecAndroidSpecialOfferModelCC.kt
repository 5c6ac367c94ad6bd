/*
 * Reads and writes AndroidSpecialOfferModelCC. The two prices and two integer counts go straight
 * to the underlying buffer, and only the timeLimited flag goes through a protocol codec.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidSpecialOfferModelCC

class CodecAndroidSpecialOfferModelCC : ICodec {
	private lateinit var codec_timeLimited : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_timeLimited = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
		val result = AndroidSpecialOfferModelCC()
		// The reads must follow encode's write order exactly: oldPrice, price, saleInPercent,
		// timeLeftInSec, then timeLimited. Swapping two reads of the same type, such as the two
		// prices, would silently exchange their values instead of failing.
		result.oldPrice = protocolBuffer.buffer.readDouble()
		result.price = protocolBuffer.buffer.readDouble()
		result.saleInPercent = protocolBuffer.buffer.readInt()
		result.timeLeftInSec = protocolBuffer.buffer.readInt()
		result.timeLimited = codec_timeLimited.decode(protocolBuffer) as Boolean
		return result
	}
	
	override fun encode(protocolBuffer : ProtocolBuffer, optional : Any?) {
		if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = optional as AndroidSpecialOfferModelCC
		protocolBuffer.buffer.writeDouble(obj.oldPrice)
		protocolBuffer.buffer.writeDouble(obj.price)
		protocolBuffer.buffer.writeInt(obj.saleInPercent)
		protocolBuffer.buffer.writeInt(obj.timeLeftInSec)
		codec_timeLimited.encode(protocolBuffer, obj.timeLimited)
	}
}
