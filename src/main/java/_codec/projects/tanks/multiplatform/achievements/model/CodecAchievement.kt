/*
 * Converts Achievement enum values to and from one int on the protocol buffer: encode writes the
 * ordinal, and decode maps the int back through a fixed table, so init needs no sub-codecs.
 */
package _codec.projects.tanks.multiplatform.achievements.model

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.achievements.model.Achievement

class CodecAchievement : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// Enum items are sent as their ordinal
		val enumItem = obj as Achievement
		val itemOrdinal = enumItem.ordinal
		protocolBuffer.buffer.writeInt(itemOrdinal)
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val itemCode = protocolBuffer.buffer.readInt()
		// The codes must follow the enum's declaration order for values to round-trip; for
		// example, 1 gives FIGHT_FIRST_BATTLE, while 3 or -1 throws.
		return when (itemCode) {
			0 -> Achievement.FIRST_PURCHASE
			1 -> Achievement.FIGHT_FIRST_BATTLE
			2 -> Achievement.FIRST_REFERRAL
			else -> throw Exception("Enum item not found for code $itemCode")
		}
	}
}
