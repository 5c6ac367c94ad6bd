/*
 * Converts a RugbySoundFX, a set of seven sound resources for ball drop, ball take, face-off and
 * goal events, to and from a protocol buffer. init fetches one SoundResource codec per property.
 * decode and encode then pass the same buffer through those codecs in one fixed order. init must
 * run first, and both orders must stay identical, because the stream holds no field names.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX

class CodecRugbySoundFX : ICodec {

	/**
	 * Each field holds the SoundResource codec for one property; because it is lateinit, calling
	 * encode or decode before init throws UninitializedPropertyAccessException.
	 */
	private lateinit var codec_ballDropNegativeSound: ICodec

	private lateinit var codec_ballDropPositiveSound: ICodec

	private lateinit var codec_ballFaceOffSound: ICodec

	private lateinit var codec_ballTakeNegativeSound: ICodec

	private lateinit var codec_ballTakePositiveSound: ICodec

	private lateinit var codec_goalNegativeSound: ICodec

	private lateinit var codec_goalPositiveSound: ICodec

	override fun init(protocol: IProtocol) {
		codec_ballDropNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_ballDropPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_ballFaceOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_ballTakeNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_ballTakePositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_goalNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_goalPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
	}

	@kotlin.Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Each decode call consumes bytes from the buffer, so this sequence is the wire layout:
		// drop negative, drop positive, face-off, take negative, take positive, goal negative,
		// goal positive.
		val obj = RugbySoundFX()
		obj.ballDropNegativeSound = codec_ballDropNegativeSound.decode(protocolBuffer) as SoundResource
		obj.ballDropPositiveSound = codec_ballDropPositiveSound.decode(protocolBuffer) as SoundResource
		obj.ballFaceOffSound = codec_ballFaceOffSound.decode(protocolBuffer) as SoundResource
		obj.ballTakeNegativeSound = codec_ballTakeNegativeSound.decode(protocolBuffer) as SoundResource
		obj.ballTakePositiveSound = codec_ballTakePositiveSound.decode(protocolBuffer) as SoundResource
		obj.goalNegativeSound = codec_goalNegativeSound.decode(protocolBuffer) as SoundResource
		obj.goalPositiveSound = codec_goalPositiveSound.decode(protocolBuffer) as SoundResource
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// A null value is refused because this codec writes no marker for an absent value.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = optionalObject as RugbySoundFX
		// This must mirror the decode order; since all seven values share one type, swapping two
		// lines would decode without error into the wrong slots.
		codec_ballDropNegativeSound.encode(protocolBuffer, obj.ballDropNegativeSound)
		codec_ballDropPositiveSound.encode(protocolBuffer, obj.ballDropPositiveSound)
		codec_ballFaceOffSound.encode(protocolBuffer, obj.ballFaceOffSound)
		codec_ballTakeNegativeSound.encode(protocolBuffer, obj.ballTakeNegativeSound)
		codec_ballTakePositiveSound.encode(protocolBuffer, obj.ballTakePositiveSound)
		codec_goalNegativeSound.encode(protocolBuffer, obj.goalNegativeSound)
		codec_goalPositiveSound.encode(protocolBuffer, obj.goalPositiveSound)
	}

}
