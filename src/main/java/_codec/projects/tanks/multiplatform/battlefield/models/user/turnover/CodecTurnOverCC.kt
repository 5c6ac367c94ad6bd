/*
 * Converts a TurnOverCC to and from the protocol buffer as two raw ints, angle then
 * suicideTimerMs. Decode and encode must keep that same order, and init has nothing to resolve
 * because no nested codec is used.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.turnover

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.user.turnover.TurnOverCC

@Suppress("UNCHECKED_CAST")
class CodecTurnOverCC : ICodec {
	
	override fun decode(protocolBuffer: ProtocolBuffer) : Any {
		val `object` = TurnOverCC()
		`object`.angle = protocolBuffer.getBuffer().readInt()
		`object`.suicideTimerMs = protocolBuffer.getBuffer().readInt()
		
		return `object`
	}
	
	/**
	 * A null obj throws instead of writing anything, so nothing reaches the buffer for a missing
	 * value.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val `object` = obj as TurnOverCC
		protocolBuffer.getBuffer().writeInt(`object`.angle)
		protocolBuffer.getBuffer().writeInt(`object`.suicideTimerMs)
	}
	
	override fun init(protocol: IProtocol) {
		
	}
}
