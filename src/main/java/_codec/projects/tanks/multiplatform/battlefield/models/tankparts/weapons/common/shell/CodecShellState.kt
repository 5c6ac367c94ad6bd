/*
 * Converts a ShellState to and from the buffer: a raw int client time, then a direction vector,
 * then a position vector. init must run first to fill both vector sub-codecs. decode and encode
 * share this order, so changing one side alone corrupts the fields that follow.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellState

class CodecShellState : ICodec {

	lateinit private var codec_direction : ICodec
	lateinit private var codec_position : ICodec

	override fun init(protocol : IProtocol) {
		codec_direction = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
		val res = ShellState()
		
		// The client time is read as an int directly from the buffer, before either vector.
		res.clientTime = protocolBuffer.buffer.readInt()
		res.direction = codec_direction.decode(protocolBuffer) as Vector3
		res.position = codec_position.decode(protocolBuffer) as Vector3
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, objectValue : Any?) {
		// A null state is refused, since no presence marker is written.
		if (objectValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = objectValue as ShellState
		
		protocolBuffer.buffer.writeInt(obj.clientTime)
		codec_direction.encode(protocolBuffer, obj.direction)
		codec_position.encode(protocolBuffer, obj.position)
	}
}
