/*
 * Serializes a MoveCommand to and from the protocol buffer as six fields in a fixed order:
 * angularVelocity, control, linearVelocity, orientation, position and turnSpeedNumber. init must
 * run first to fetch a sub-codec for each field, four Vector3 and two Byte. encode and decode then
 * call them in the same order, so reordering either method alone breaks the wire layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.MoveCommand

class CodecMoveCommand : ICodec {
	private lateinit var codec_angularVelocity: ICodec
	private lateinit var codec_control: ICodec
	private lateinit var codec_linearVelocity: ICodec
	private lateinit var codec_orientation: ICodec
	private lateinit var codec_position: ICodec
	private lateinit var codec_turnSpeedNumber: ICodec

	override fun init(protocol: IProtocol) {
		codec_angularVelocity = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		// control and turnSpeedNumber each go through a Byte codec, so decode casts their results
		// back to Byte.
		codec_control = protocol.getCodec(TypeCodecInfo(Byte::class, false))
		codec_linearVelocity = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_orientation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_turnSpeedNumber = protocol.getCodec(TypeCodecInfo(Byte::class, false))
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null MoveCommand throws before anything is written, so no partial record reaches the
		// buffer.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val moveCommand = obj as MoveCommand
		codec_angularVelocity.encode(protocolBuffer, moveCommand.angularVelocity)
		codec_control.encode(protocolBuffer, moveCommand.control)
		codec_linearVelocity.encode(protocolBuffer, moveCommand.linearVelocity)
		codec_orientation.encode(protocolBuffer, moveCommand.orientation)
		codec_position.encode(protocolBuffer, moveCommand.position)
		codec_turnSpeedNumber.encode(protocolBuffer, moveCommand.turnSpeedNumber)
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Decoding starts from a default MoveCommand and overwrites every field, reading them in
		// the same order that encode wrote them.
		val moveCommand = MoveCommand()
		moveCommand.angularVelocity = codec_angularVelocity.decode(protocolBuffer) as Vector3
		moveCommand.control = codec_control.decode(protocolBuffer) as Byte
		moveCommand.linearVelocity = codec_linearVelocity.decode(protocolBuffer) as Vector3
		moveCommand.orientation = codec_orientation.decode(protocolBuffer) as Vector3
		moveCommand.position = codec_position.decode(protocolBuffer) as Vector3
		moveCommand.turnSpeedNumber = codec_turnSpeedNumber.decode(protocolBuffer) as Byte
		return moveCommand
	}
}
