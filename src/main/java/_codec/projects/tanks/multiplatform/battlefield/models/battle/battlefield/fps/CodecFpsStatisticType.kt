/*
 * Maps FpsStatisticType to and from one Int on the protocol buffer.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.FpsStatisticType

class CodecFpsStatisticType :  ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Codes 0, 1 and 2 give SOFTWARE, HARDWARE_CONSTRAINT and HARDWARE_BASELINE, and any other
		// Int, such as 3, throws.
		val code = protocolBuffer.buffer.readInt()
		return when (code) {
			codeone -> FpsStatisticType.SOFTWARE
			codetwo -> FpsStatisticType.HARDWARE_CONSTRAINT
			codetree -> FpsStatisticType.HARDWARE_BASELINE
			else -> throw Exception("Enum item not found for code " + code)
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value_: Any?) {
		if (value_==null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		(value_ as FpsStatisticType)
		// encode writes the ordinal, so decode returns the same item only while the enum declares
		// those three items in that order.
		protocolBuffer.buffer.writeInt(value_.ordinal)
	}

	companion object {
		@JvmStatic private val codeone = 0
		@JvmStatic private val codetwo = 1
		@JvmStatic private val codetree = 2
	}
}
