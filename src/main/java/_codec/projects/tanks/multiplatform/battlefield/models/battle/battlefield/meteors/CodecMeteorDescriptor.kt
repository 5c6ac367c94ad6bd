/*
 * Reads and writes a MeteorDescriptor as two Vector3 positions with two Ints between them. Each
 * position goes through a Vector3 codec that init fetches from the protocol, so init must run
 * before decode or encode touch the lateinit fields.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorDescriptor

class CodecMeteorDescriptor :  ICodec {
	private lateinit var codec_groundPosition: ICodec
	private lateinit var codec_upperPosition: ICodec

	override fun init(protocol: IProtocol) {
		codec_groundPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_upperPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

	/**
	 * Wire order is groundPosition, lifeTimeMs, timeToFlyMs, upperPosition, which is alphabetical
	 * by name. encode writes the same order, so a field added to one method must go in the same
	 * slot in the other.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val value_ = MeteorDescriptor()
		value_.groundPosition = codec_groundPosition.decode(protocolBuffer) as Vector3
		value_.lifeTimeMs = protocolBuffer.buffer.readInt()
		value_.timeToFlyMs = protocolBuffer.buffer.readInt()
		value_.upperPosition = codec_upperPosition.decode(protocolBuffer) as Vector3
		return value_
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value_: Any?) {
		if (value_==null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		value_ as MeteorDescriptor
		codec_groundPosition.encode(protocolBuffer,value_.groundPosition)
		protocolBuffer.buffer.writeInt(value_.lifeTimeMs)
		protocolBuffer.buffer.writeInt(value_.timeToFlyMs)
		codec_upperPosition.encode(protocolBuffer,value_.upperPosition)
	}
}
