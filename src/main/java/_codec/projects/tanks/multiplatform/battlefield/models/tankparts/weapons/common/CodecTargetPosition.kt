/*
 * Converts a TargetPosition to and from the protocol buffer as four fields in a fixed order:
 * orientation vector, position vector, target object, then turret angle. init must run before
 * decode or encode, because it fills the lateinit sub-codecs. Both directions walk the same
 * sequence. Reordering one side without the other would shift every later field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

class CodecTargetPosition : ICodec {

	lateinit private var codec_orientation : ICodec
	lateinit private var codec_position : ICodec
	lateinit private var codec_target : ICodec

	override fun init(protocol : IProtocol) {
		// Orientation and position each get their own Vector3 codec field, looked up with
		// identical type info.
		codec_orientation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_target = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
		val res = TargetPosition()
		
		res.orientation = codec_orientation.decode(protocolBuffer) as Vector3
		res.position = codec_position.decode(protocolBuffer) as Vector3
		res.target = codec_target.decode(protocolBuffer) as IGameObject
		// The turret angle is read as a float straight from the underlying buffer, not through a
		// sub-codec. It comes after the target.
		res.turretAngle = protocolBuffer.buffer.readFloat()
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, objectValue : Any?) {
		// A null value is rejected here because nothing marking presence is written to the stream.
		if (objectValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = objectValue as TargetPosition
		
		codec_orientation.encode(protocolBuffer, obj.orientation)
		codec_position.encode(protocolBuffer, obj.position)
		codec_target.encode(protocolBuffer, obj.target)
		protocolBuffer.buffer.writeFloat(obj.turretAngle)
	}
}
