/*
 * Maps CardTypeEnum to and from a single int code. It has no sub-codecs, so init has nothing to
 * set up.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.cardtype

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

class CodecCardTypeEnum : ICodec {
	open override fun init(protocol:IProtocol) {
	}

	open override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val ordinal = protocolBuffer.buffer.readInt()
		// Codes 0 to 3 are fixed here, but encode writes obj.ordinal. The two only round-trip
		// while CardTypeEnum declares LARGE, MEDIUM, SMALL and ADAPTIVE in this order.
		return when (ordinal) {
			0 -> CardTypeEnum.LARGE
			1 -> CardTypeEnum.MEDIUM
			2 -> CardTypeEnum.SMALL
			3 -> CardTypeEnum.ADAPTIVE
			else -> {
				// Any code outside 0 to 3, such as 4, throws instead of falling back to a default
				// item.
				throw Exception("Enum item not found for code $ordinal")
			}
		}
	}

	open override fun encode(protocolBuffer:ProtocolBuffer, optionalObject:Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = optionalObject as CardTypeEnum
		val ordinal = obj.ordinal
		protocolBuffer.buffer.writeInt(ordinal)
	}
}
