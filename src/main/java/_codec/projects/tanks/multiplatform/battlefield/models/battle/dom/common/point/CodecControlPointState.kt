/*
 * Reads and writes ControlPointState as a single int holding its position, with no sub-codecs, so
 * init has nothing to do.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.point

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState

class CodecControlPointState : ICodec {

	override fun init(protocol: IProtocol) {}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val ordinal = protocolBuffer.buffer.readInt()
		// Maps 0, 1 and 2 to RED, BLUE and NEUTRAL. Any other code, such as 3 or -1, throws.
		return when (ordinal) {
			0 ->
				ControlPointState.RED

			1 ->
				ControlPointState.BLUE

			2 ->
				ControlPointState.NEUTRAL

			else -> throw Exception("Enum item not found for code $ordinal")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		value as ControlPointState
		// Writes the Kotlin ordinal, so decode returns the same constant only while the enum
		// declares RED, BLUE, NEUTRAL in that order.
		protocolBuffer.buffer.writeInt(value.ordinal)
	}
}
