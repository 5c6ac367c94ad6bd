/*
 * Converts a HoverChassisCC to and from a protocol buffer, one field at a time in a fixed
 * sequence. init must run first, because it fetches the Boolean codec used for moveCameraRelative.
 * The other eighteen fields are floats read and written directly on the buffer. decode and encode
 * walk the fields in the same alphabetical order, so each reads back exactly what the other wrote.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover.HoverChassisCC

class CodecHoverChassisCC : ICodec {

	/**
	 * Set only by init; because it is lateinit, calling decode or encode before init throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var codec_moveCameraRelative: ICodec

	override fun init(protocol: IProtocol) {
        
		// The Boolean's wire form comes from whatever codec the protocol returns for this type
		// info, not from a direct buffer call.
		codec_moveCameraRelative = protocol.getCodec(TypeCodecInfo(Boolean::class, false))	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = HoverChassisCC()

		cc.acceleration = protocolBuffer.buffer.readFloat()
		cc.deceleration = protocolBuffer.buffer.readFloat()
		cc.engineDifferentialFactor = protocolBuffer.buffer.readFloat()
		cc.engineIntegralFactor = protocolBuffer.buffer.readFloat()
		cc.enginePosition = protocolBuffer.buffer.readFloat()
		cc.engineProportionalFactor = protocolBuffer.buffer.readFloat()
		cc.maxControllableAngle = protocolBuffer.buffer.readFloat()
		cc.maxSpeed = protocolBuffer.buffer.readFloat()
		// The ninth value goes through the Boolean codec rather than the buffer, and the cast
		// fails if that codec yields null or a non-Boolean.
		cc.moveCameraRelative = codec_moveCameraRelative.decode(protocolBuffer) as Boolean
		cc.optimalSurfaceDistance = protocolBuffer.buffer.readFloat()
		cc.reverseAcceleration = protocolBuffer.buffer.readFloat()
		cc.tiltMoveMaxAngle = protocolBuffer.buffer.readFloat()
		cc.tiltMoveScale = protocolBuffer.buffer.readFloat()
		cc.tiltStabilityMaxAngle = protocolBuffer.buffer.readFloat()
		cc.tiltStabilityScale = protocolBuffer.buffer.readFloat()
		cc.turnAcceleration = protocolBuffer.buffer.readFloat()
		cc.turnDeceleration = protocolBuffer.buffer.readFloat()
		cc.turnMaxSpeed = protocolBuffer.buffer.readFloat()
		cc.turnReverseAcceleration = protocolBuffer.buffer.readFloat()

		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected outright rather than written as an absence marker, and the
		// message points to the optional annotation.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}

		// An object that is not a HoverChassisCC fails here with ClassCastException, before
		// anything is written.
		val cc = obj as HoverChassisCC
                
		protocolBuffer.buffer.writeFloat(cc.acceleration)
		protocolBuffer.buffer.writeFloat(cc.deceleration)
		protocolBuffer.buffer.writeFloat(cc.engineDifferentialFactor)
		protocolBuffer.buffer.writeFloat(cc.engineIntegralFactor)
		protocolBuffer.buffer.writeFloat(cc.enginePosition)
		protocolBuffer.buffer.writeFloat(cc.engineProportionalFactor)
		protocolBuffer.buffer.writeFloat(cc.maxControllableAngle)
		protocolBuffer.buffer.writeFloat(cc.maxSpeed)
		// This must stay between maxSpeed and optimalSurfaceDistance, as it does in decode, or
		// every later float would be read at the wrong position.
		codec_moveCameraRelative.encode(protocolBuffer, cc.moveCameraRelative)
		protocolBuffer.buffer.writeFloat(cc.optimalSurfaceDistance)
		protocolBuffer.buffer.writeFloat(cc.reverseAcceleration)
		protocolBuffer.buffer.writeFloat(cc.tiltMoveMaxAngle)
		protocolBuffer.buffer.writeFloat(cc.tiltMoveScale)
		protocolBuffer.buffer.writeFloat(cc.tiltStabilityMaxAngle)
		protocolBuffer.buffer.writeFloat(cc.tiltStabilityScale)
		protocolBuffer.buffer.writeFloat(cc.turnAcceleration)
		protocolBuffer.buffer.writeFloat(cc.turnDeceleration)
		protocolBuffer.buffer.writeFloat(cc.turnMaxSpeed)
		protocolBuffer.buffer.writeFloat(cc.turnReverseAcceleration)

	}
}
