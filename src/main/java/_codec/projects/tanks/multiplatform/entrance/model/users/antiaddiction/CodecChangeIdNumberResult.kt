/*
 * Converts ChangeIdNumberResult values to and from a single int in the protocol buffer. It needs
 * no nested codecs, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.entrance.model.users.antiaddiction

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.entrance.model.users.antiaddiction.ChangeIdNumberResult

class CodecChangeIdNumberResult : ICodec
{
	override fun init(protocol: IProtocol) {
		
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val code = protocolBuffer.buffer.readInt()
		// Codes 0 to 3 map to the four results. Any other int, such as 4 or -1, throws instead of
		// falling back to a default.
		return when (code) {
			0 -> ChangeIdNumberResult.OK
			1 -> ChangeIdNumberResult.ID_IS_ALREADY_CORRECT
			2 -> ChangeIdNumberResult.ID_IS_INCORRECT
			3 -> ChangeIdNumberResult.NAME_IS_INCORRECT
			else -> throw Exception("Enum item not found for code $code")
		}
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val value = obj as ChangeIdNumberResult
		// Encoding writes the ordinal, so a value comes back unchanged after a round trip only
		// while the enum declares OK, ID_IS_ALREADY_CORRECT, ID_IS_INCORRECT and NAME_IS_INCORRECT
		// in that order.
		val ordinal:Int = value.ordinal
		protocolBuffer.buffer.writeInt(ordinal)
	}
}
