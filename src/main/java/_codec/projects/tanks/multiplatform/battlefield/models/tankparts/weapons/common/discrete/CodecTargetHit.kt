/*
 * Converts a TargetHit to and from the protocol buffer in this order: direction vector, local hit
 * point vector, hit count, then target object. init has to run first so that all four lateinit
 * sub-codecs exist. decode and encode must keep the identical sequence. If they drift apart, each
 * field after the mismatch is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

class CodecTargetHit : ICodec {

	lateinit private var codec_direction : ICodec
	lateinit private var codec_localHitPoint : ICodec
	lateinit private var codec_numberHits : ICodec
	lateinit private var codec_target : ICodec

	override fun init(protocol : IProtocol) {
		codec_direction = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_localHitPoint = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		// The hit count goes through the protocol's Byte codec, so it must fit a Kotlin Byte, from
		// -128 to 127. decode casts the result back to Byte.
		codec_numberHits = protocol.getCodec(TypeCodecInfo(Byte::class, false))
		codec_target = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
		val res = TargetHit()
		
		res.direction = codec_direction.decode(protocolBuffer) as Vector3
		res.localHitPoint = codec_localHitPoint.decode(protocolBuffer) as Vector3
		res.numberHits = codec_numberHits.decode(protocolBuffer) as Byte
		res.target = codec_target.decode(protocolBuffer) as IGameObject
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, objectValue : Any?) {
		// A null hit cannot be written, since this codec writes no marker for absent values.
		if (objectValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = objectValue as TargetHit
		
		// This write order mirrors decode exactly, with numberHits sitting between the two vectors
		// and the target.
		codec_direction.encode(protocolBuffer, obj.direction)
		codec_localHitPoint.encode(protocolBuffer, obj.localHitPoint)
		codec_numberHits.encode(protocolBuffer, obj.numberHits)
		codec_target.encode(protocolBuffer, obj.target)
	}
}
