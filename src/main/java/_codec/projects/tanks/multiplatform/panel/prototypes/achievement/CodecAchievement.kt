/*
 * Maps Achievement values to and from an int in the buffer. encode writes the enum ordinal, and
 * decode turns the int back into a constant. Any code outside 0 to 2 throws.
 */
package _codec.projects.tanks.multiplatform.panel.prototypes.achievement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.prototypes.achievement.Achievement

class CodecAchievement : ICodec {

	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		return when (val code = protocolBuffer.buffer.readInt()) {
			0 -> Achievement.FIRST_PURCHASE
			1 -> Achievement.FIGHT_FIRST_BATTLE
			2 -> Achievement.FIRST_REFERRAL
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// The ordinal is the wire code, so decode's table holds only while the enum's declaration
		// order matches it.
		val code = (obj as Achievement).ordinal
		protocolBuffer.buffer.writeInt(code)
	}

}
