/*
 * Converts DamageIndicatorType values to and from one int: decode maps codes 0 to 3 to constants,
 * and encode writes the constant's ordinal.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

class CodecDamageIndicatorType : ICodec {

	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val code = protocolBuffer.buffer.readInt()
		// Codes outside 0 to 3, for example -1 or 4, throw instead of returning null.
		return when (code) {
			0 -> DamageIndicatorType.NORMAL
			1 -> DamageIndicatorType.CRITICAL
			2 -> DamageIndicatorType.FATAL
			3 -> DamageIndicatorType.HEAL
			else -> throw Exception("Enum item not found for code " + code)
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null throws here, and any object that is not a DamageIndicatorType fails the cast below.
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		protocolBuffer.buffer.writeInt((obj as DamageIndicatorType).ordinal)
	}

}
