/*
 * Maps the battle suspicion level enum to a single int on the wire and back.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

class CodecBattleSuspicionLevel : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val code = protocolBuffer.buffer.readInt()
		// decode uses this fixed table while encode writes the ordinal, so values round-trip only
		// while NONE, LOW and HIGH keep ordinals 0, 1 and 2; any other int, such as 3, throws.
		return when (code) {
			0 -> BattleSuspicionLevel.NONE
			1 -> BattleSuspicionLevel.LOW
			2 -> BattleSuspicionLevel.HIGH
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		protocolBuffer.buffer.writeInt((obj as BattleSuspicionLevel).ordinal)
	}

	override fun init(protocol: IProtocol) {
	}
}
