/*
 * Serializes a MeteorStormCC made of float and Int values, texture, sound and model resources, and
 * two lists: currentMeteors and tailLight. init looks up one sub-codec for each non-primitive
 * field. decode and encode then walk the same fixed sequence of twenty-three fields, so the two
 * methods must stay in step with each other.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorDescriptor
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorStormCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem

class CodecMeteorStormCC :  ICodec {
	/**
	 * Each of these thirteen codec fields is lateinit and is set only in init, so calling decode
	 * or encode first throws UninitializedPropertyAccessException.
	 */
	private lateinit var codec_craterDecal: ICodec
	private lateinit var codec_currentMeteors: ICodec
	private lateinit var codec_meteorArrivingSound: ICodec
	private lateinit var codec_meteorDistantSound: ICodec
	private lateinit var codec_meteorModel: ICodec
	private lateinit var codec_nuclearBangFlame: ICodec
	private lateinit var codec_nuclearBangLight: ICodec
	private lateinit var codec_nuclearBangSmoke: ICodec
	private lateinit var codec_nuclearBangSound: ICodec
	private lateinit var codec_nuclearBangWave: ICodec
	private lateinit var codec_tailFlame: ICodec
	private lateinit var codec_tailLight: ICodec
	private lateinit var codec_tailSmoke: ICodec

	override fun init(protocol: IProtocol) {
		// Single resources are requested with the flag true, and decode casts their results to
		// nullable types, so any of them may come back null.
		codec_craterDecal = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// currentMeteors uses a list codec around the MeteorDescriptor element codec, with false
		// on both levels, and decode casts the result to a non-null List.
		codec_currentMeteors = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MeteorDescriptor::class, false), false))
		codec_meteorArrivingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_meteorDistantSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_meteorModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
		codec_nuclearBangFlame = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_nuclearBangLight = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_nuclearBangSmoke = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_nuclearBangSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_nuclearBangWave = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_tailFlame = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// tailLight is built the same way as currentMeteors, as a non-null list of LightEffectItem
		// elements.
		codec_tailLight = protocol.getCodec(ListCodecInfo(TypeCodecInfo(LightEffectItem::class, false), false))
		codec_tailSmoke = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
	}

	/**
	 * Fields are read in alphabetical order of their property names, not grouped by kind, so a new
	 * field must go in its alphabetical slot here and in encode.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val value_ = MeteorStormCC()
		// Primitive fields skip the sub-codecs and read straight from the underlying buffer, so
		// this method does no null handling for them.
		value_.bigSplashRadius = protocolBuffer.buffer.readFloat()
		value_.craterDecal = codec_craterDecal.decode(protocolBuffer) as TextureResource?
		value_.currentMeteors = codec_currentMeteors.decode(protocolBuffer) as List<MeteorDescriptor>
		value_.flameOffset = protocolBuffer.buffer.readFloat()
		// impactSoundTimelabel is the only Int among these primitive fields and the rest are
		// floats, so encode must use writeInt at the matching position.
		value_.impactSoundTimelabel = protocolBuffer.buffer.readInt()
		value_.meteorArrivingSound = codec_meteorArrivingSound.decode(protocolBuffer) as SoundResource?
		value_.meteorDistantSound = codec_meteorDistantSound.decode(protocolBuffer) as SoundResource?
		value_.meteorFlyDistance = protocolBuffer.buffer.readFloat()
		value_.meteorModel = codec_meteorModel.decode(protocolBuffer) as Tanks3DSResource?
		value_.meteorSpeed = protocolBuffer.buffer.readFloat()
		value_.nuclearBangFlame = codec_nuclearBangFlame.decode(protocolBuffer) as TextureResource?
		value_.nuclearBangLight = codec_nuclearBangLight.decode(protocolBuffer) as TextureResource?
		value_.nuclearBangSmoke = codec_nuclearBangSmoke.decode(protocolBuffer) as TextureResource?
		value_.nuclearBangSound = codec_nuclearBangSound.decode(protocolBuffer) as SoundResource?
		value_.nuclearBangWave = codec_nuclearBangWave.decode(protocolBuffer) as TextureResource?
		value_.preferredFallAngle = protocolBuffer.buffer.readFloat()
		value_.rotationSpeed = protocolBuffer.buffer.readFloat()
		value_.smallSplashRadius = protocolBuffer.buffer.readFloat()
		value_.splashDamageImpact = protocolBuffer.buffer.readFloat()
		value_.splashDamageMinPercent = protocolBuffer.buffer.readFloat()
		value_.tailFlame = codec_tailFlame.decode(protocolBuffer) as TextureResource?
		value_.tailLight = codec_tailLight.decode(protocolBuffer) as List<LightEffectItem>
		value_.tailSmoke = codec_tailSmoke.decode(protocolBuffer) as TextureResource?
		return value_
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value_: Any?) {
		// Only a null object as a whole is rejected here. Null resource fields pass on to their
		// sub-codecs, which were requested with the flag true.
		if (value_==null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		value_ as MeteorStormCC
		protocolBuffer.buffer.writeFloat(value_.bigSplashRadius)
		codec_craterDecal.encode(protocolBuffer,value_.craterDecal)
		codec_currentMeteors.encode(protocolBuffer,value_.currentMeteors)
		protocolBuffer.buffer.writeFloat(value_.flameOffset)
		// This Int slot between flameOffset and meteorArrivingSound mirrors the readInt in decode.
		protocolBuffer.buffer.writeInt(value_.impactSoundTimelabel)
		codec_meteorArrivingSound.encode(protocolBuffer,value_.meteorArrivingSound)
		codec_meteorDistantSound.encode(protocolBuffer,value_.meteorDistantSound)
		protocolBuffer.buffer.writeFloat(value_.meteorFlyDistance)
		codec_meteorModel.encode(protocolBuffer,value_.meteorModel)
		protocolBuffer.buffer.writeFloat(value_.meteorSpeed)
		codec_nuclearBangFlame.encode(protocolBuffer,value_.nuclearBangFlame)
		codec_nuclearBangLight.encode(protocolBuffer,value_.nuclearBangLight)
		codec_nuclearBangSmoke.encode(protocolBuffer,value_.nuclearBangSmoke)
		codec_nuclearBangSound.encode(protocolBuffer,value_.nuclearBangSound)
		codec_nuclearBangWave.encode(protocolBuffer,value_.nuclearBangWave)
		protocolBuffer.buffer.writeFloat(value_.preferredFallAngle)
		protocolBuffer.buffer.writeFloat(value_.rotationSpeed)
		protocolBuffer.buffer.writeFloat(value_.smallSplashRadius)
		protocolBuffer.buffer.writeFloat(value_.splashDamageImpact)
		protocolBuffer.buffer.writeFloat(value_.splashDamageMinPercent)
		codec_tailFlame.encode(protocolBuffer,value_.tailFlame)
		// The lists go to codecs requested with false, so currentMeteors and tailLight are
		// expected to be non-null lists.
		codec_tailLight.encode(protocolBuffer,value_.tailLight)
		codec_tailSmoke.encode(protocolBuffer,value_.tailSmoke)
	}
}
