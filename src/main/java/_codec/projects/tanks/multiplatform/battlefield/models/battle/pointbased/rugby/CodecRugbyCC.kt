/*
 * Converts a RugbyCC between its object form and a ProtocolBuffer. init must run first: it asks
 * the protocol for one sub-codec per resource or sound field and stores it in a lateinit field.
 * decode and encode then walk the same fixed field sequence. Two floats, ballFallSpeeed and
 * ballRadius, go straight through the underlying buffer, and every other field is handed to its
 * stored sub-codec. Changing the order in one method without the other shifts every later field on
 * the wire.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX

/**
 * Holds no per-message state after init, so one instance can decode and encode repeatedly once its
 * sub-codecs are resolved.
 */
class CodecRugbyCC : ICodec {
	/**
	 * Touching any of these lateinit fields before init has assigned it throws
	 * UninitializedPropertyAccessException, so decode and encode fail if called too early.
	 */
	private lateinit var codec_ballModel: ICodec
	private lateinit var codec_ballSpawnZone: ICodec
	private lateinit var codec_bigBlueBallMarker: ICodec
	private lateinit var codec_bigGreenBallMarker: ICodec
	private lateinit var codec_bigRedBallMarker: ICodec
	private lateinit var codec_blueBallMarker: ICodec
	private lateinit var codec_blueGoalModel: ICodec
	private lateinit var codec_cordResource: ICodec
	private lateinit var codec_greenBallMarker: ICodec
	private lateinit var codec_parachuteInnerResource: ICodec
	private lateinit var codec_parachuteResource: ICodec
	private lateinit var codec_redBallMarker: ICodec
	private lateinit var codec_redGoalModel: ICodec
	private lateinit var codec_sounds: ICodec

	/**
	 * Looks up each sub-codec by the Kotlin class of its field. Fields that share a class, such as
	 * the many TextureResource markers, all issue the same TypeCodecInfo request.
	 */
	override fun init(protocol: IProtocol) {
		codec_ballModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
		codec_ballSpawnZone = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_bigBlueBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_bigGreenBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_bigRedBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_blueBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_blueGoalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
		codec_cordResource = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_greenBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_parachuteInnerResource = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
		codec_parachuteResource = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
		codec_redBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_redGoalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
		// The sounds field is the only non-resource sub-codec and is resolved through the
		// RugbySoundFX type.
		codec_sounds = protocol.getCodec(TypeCodecInfo(RugbySoundFX::class, false))
	}

	/**
	 * Builds a fresh RugbyCC and fills it in wire order. Each sub-codec result is cast to the
	 * expected type, so a sub-codec returning anything else raises ClassCastException.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = RugbyCC()
		// Raw float read with no codec, so it advances the buffer by exactly one float before the
		// ball model is read.
		cc.ballFallSpeeed = protocolBuffer.buffer.readFloat()
		cc.ballModel = codec_ballModel.decode(protocolBuffer) as Tanks3DSResource
		// The second raw float sits between the ball model and the spawn zone texture, not at the
		// start with the first float.
		cc.ballRadius = protocolBuffer.buffer.readFloat()
		cc.ballSpawnZone = codec_ballSpawnZone.decode(protocolBuffer) as TextureResource
		cc.bigBlueBallMarker = codec_bigBlueBallMarker.decode(protocolBuffer) as TextureResource
		cc.bigGreenBallMarker = codec_bigGreenBallMarker.decode(protocolBuffer) as TextureResource
		cc.bigRedBallMarker = codec_bigRedBallMarker.decode(protocolBuffer) as TextureResource
		cc.blueBallMarker = codec_blueBallMarker.decode(protocolBuffer) as TextureResource
		cc.blueGoalModel = codec_blueGoalModel.decode(protocolBuffer) as Tanks3DSResource
		cc.cordResource = codec_cordResource.decode(protocolBuffer) as TextureResource
		cc.greenBallMarker = codec_greenBallMarker.decode(protocolBuffer) as TextureResource
		cc.parachuteInnerResource = codec_parachuteInnerResource.decode(protocolBuffer) as Tanks3DSResource
		cc.parachuteResource = codec_parachuteResource.decode(protocolBuffer) as Tanks3DSResource
		cc.redBallMarker = codec_redBallMarker.decode(protocolBuffer) as TextureResource
		cc.redGoalModel = codec_redGoalModel.decode(protocolBuffer) as Tanks3DSResource
		// Sounds are read last, so encode must also write them last.
		cc.sounds = codec_sounds.decode(protocolBuffer) as RugbySoundFX
		return cc
	}

	/**
	 * Writes the same sequence decode reads. The output round-trips only if the two lists stay
	 * identical.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object throws at once, before anything is written, so the buffer is not left
		// half-filled by this codec.
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// An object that is not a RugbyCC fails here with ClassCastException, also before any
		// write.
		val cc = obj as RugbyCC
		protocolBuffer.buffer.writeFloat(cc.ballFallSpeeed)
		codec_ballModel.encode(protocolBuffer, cc.ballModel)
		protocolBuffer.buffer.writeFloat(cc.ballRadius)
		codec_ballSpawnZone.encode(protocolBuffer, cc.ballSpawnZone)
		codec_bigBlueBallMarker.encode(protocolBuffer, cc.bigBlueBallMarker)
		codec_bigGreenBallMarker.encode(protocolBuffer, cc.bigGreenBallMarker)
		codec_bigRedBallMarker.encode(protocolBuffer, cc.bigRedBallMarker)
		codec_blueBallMarker.encode(protocolBuffer, cc.blueBallMarker)
		codec_blueGoalModel.encode(protocolBuffer, cc.blueGoalModel)
		codec_cordResource.encode(protocolBuffer, cc.cordResource)
		codec_greenBallMarker.encode(protocolBuffer, cc.greenBallMarker)
		codec_parachuteInnerResource.encode(protocolBuffer, cc.parachuteInnerResource)
		codec_parachuteResource.encode(protocolBuffer, cc.parachuteResource)
		codec_redBallMarker.encode(protocolBuffer, cc.redBallMarker)
		codec_redGoalModel.encode(protocolBuffer, cc.redGoalModel)
		// Mirrors the final read in decode.
		codec_sounds.encode(protocolBuffer, cc.sounds)
	}
}
