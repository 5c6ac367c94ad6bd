/*
 * Converts a TrackedChassisCC to and from a protocol buffer as ten floats in a fixed, alphabetical
 * field order. Every field is a raw float, so init has nothing to resolve and the codec needs no
 * setup before use. decode reads the floats in the same sequence that encode writes them.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisCC

class CodecTrackedChassisCC : ICodec {

	override fun init(protocol: IProtocol) {
        
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = TrackedChassisCC()

		// Each read consumes the next float, so inserting or reordering a field here needs the
		// same change in encode.
		cc.acceleration = protocolBuffer.buffer.readFloat()
		cc.damping = protocolBuffer.buffer.readFloat()
		cc.deceleration = protocolBuffer.buffer.readFloat()
		cc.maxSpeed = protocolBuffer.buffer.readFloat()
		cc.reverseAcceleration = protocolBuffer.buffer.readFloat()
		cc.sideAcceleration = protocolBuffer.buffer.readFloat()
		cc.turnAcceleration = protocolBuffer.buffer.readFloat()
		cc.turnDeceleration = protocolBuffer.buffer.readFloat()
		cc.turnMaxSpeed = protocolBuffer.buffer.readFloat()
		cc.turnReverseAcceleration = protocolBuffer.buffer.readFloat()

		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused rather than encoded, and an object of the wrong type fails at the cast
		// below with ClassCastException.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}

		val cc = obj as TrackedChassisCC
                
		// The damping float comes second, between acceleration and deceleration; its position
		// matches the read in decode.
		protocolBuffer.buffer.writeFloat(cc.acceleration)
		protocolBuffer.buffer.writeFloat(cc.damping)
		protocolBuffer.buffer.writeFloat(cc.deceleration)
		protocolBuffer.buffer.writeFloat(cc.maxSpeed)
		protocolBuffer.buffer.writeFloat(cc.reverseAcceleration)
		protocolBuffer.buffer.writeFloat(cc.sideAcceleration)
		protocolBuffer.buffer.writeFloat(cc.turnAcceleration)
		protocolBuffer.buffer.writeFloat(cc.turnDeceleration)
		protocolBuffer.buffer.writeFloat(cc.turnMaxSpeed)
		protocolBuffer.buffer.writeFloat(cc.turnReverseAcceleration)

	}
}
