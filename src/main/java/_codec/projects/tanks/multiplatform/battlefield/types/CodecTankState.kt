/*
 * Serializes a TankState as four Vector3 values in a fixed order: angular velocity, linear
 * velocity, orientation, position. init must run first to fetch the nested Vector3 codecs from the
 * protocol. decode and encode then hand each field to its codec, and both walk the fields in the
 * same sequence so the bytes line up.
 */
package _codec.projects.tanks.multiplatform.battlefield.types

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.types.TankState

@Suppress("UNCHECKED_CAST")
class CodecTankState : ICodec {
	/**
	 * Four separate references are kept, though init requests all of them with identical
	 * arguments. Because they are lateinit, using them before init throws.
	 */
	private lateinit var codec_angularVelocity : ICodec
	private lateinit var codec_linearVelocity : ICodec
	private lateinit var codec_orientation : ICodec
	private lateinit var codec_position : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_angularVelocity = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_linearVelocity = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_orientation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer) : Any {
		val `object` = TankState()
		`object`.angularVelocity = codec_angularVelocity.decode(protocolBuffer) as Vector3
		`object`.linearVelocity = codec_linearVelocity.decode(protocolBuffer) as Vector3
		`object`.orientation = codec_orientation.decode(protocolBuffer) as Vector3
		`object`.position = codec_position.decode(protocolBuffer) as Vector3
		
		return `object`
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		// A non-TankState obj fails this cast with a ClassCastException before anything is
		// written.
		val `object` = obj as TankState
		codec_angularVelocity.encode(protocolBuffer, `object`.angularVelocity)
		codec_linearVelocity.encode(protocolBuffer, `object`.linearVelocity)
		codec_orientation.encode(protocolBuffer, `object`.orientation)
		codec_position.encode(protocolBuffer, `object`.position)
	}
}
