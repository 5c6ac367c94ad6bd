/*
 * Converts ClientPointData objects to and from a ProtocolBuffer. init must run first: it asks the
 * protocol for the sub-codecs of the boolean, string, vector, enum and list-of-long properties and
 * stores them in lateinit fields, which decode and encode then use. Calling either before init
 * throws UninitializedPropertyAccessException. The id and the two floats bypass sub-codecs and go
 * straight to the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.point

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState

class CodecClientPointData : ICodec {

	private lateinit var codec_active: ICodec

	private lateinit var codec_name: ICodec

	private lateinit var codec_position: ICodec

	private lateinit var codec_state: ICodec

	private lateinit var codec_tankIds: ICodec

	/**
	 * Every lookup passes false, which matches the non-null casts applied to each result in
	 * decode.
	 */
	override fun init(protocol: IProtocol) {
		codec_active = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_state = protocol.getCodec(EnumCodecInfo(ControlPointState::class, false))
		codec_tankIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
	}

	/**
	 * Reads the properties in alphabetical order of name, the same order encode writes them.
	 * Reordering either side alone would shift every later field and misread the stream.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val res = ClientPointData()
		res.active = codec_active.decode(protocolBuffer) as Boolean
		// The id, score and score change rate are read as raw values from the buffer, not through
		// protocol codecs.
		res.id = protocolBuffer.buffer.readInt()
		res.name = codec_name.decode(protocolBuffer) as String
		res.position = codec_position.decode(protocolBuffer) as Vector3
		res.score = protocolBuffer.buffer.readFloat()
		res.scoreChangeRate = protocolBuffer.buffer.readFloat()
		res.state = codec_state.decode(protocolBuffer) as ControlPointState
		res.tankIds = codec_tankIds.decode(protocolBuffer) as List<Long>
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// Null is rejected before anything is written, so a failed call leaves the buffer
		// unchanged.
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		value as ClientPointData
		codec_active.encode(protocolBuffer, value.active)
		protocolBuffer.buffer.writeInt(value.id)
		codec_name.encode(protocolBuffer, value.name)
		codec_position.encode(protocolBuffer, value.position)
		protocolBuffer.buffer.writeFloat(value.score)
		protocolBuffer.buffer.writeFloat(value.scoreChangeRate)
		codec_state.encode(protocolBuffer, value.state)
		codec_tankIds.encode(protocolBuffer, value.tankIds)
	}
}
