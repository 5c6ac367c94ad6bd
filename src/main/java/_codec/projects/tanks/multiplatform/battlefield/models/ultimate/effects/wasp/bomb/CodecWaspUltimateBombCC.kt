/*
 * Converts WaspUltimateBombCC to and from a ProtocolBuffer. Ten resource fields go through
 * sub-codecs that init looks up once, and timeLeft is written as a plain int on the underlying
 * buffer. init must be called first, since every codec field is lateinit. The wire order is two
 * sounds, the countdown animation, the crater decal, the far countdown, the four nuclear-bang
 * textures with the bang sound between smoke and wave, and finally timeLeft. encode and decode
 * must match exactly. Swapping two entries of the same type, such as nuclearBangFlame and
 * nuclearBangLight, causes no error but silently swaps their values.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.WaspUltimateBombCC

class CodecWaspUltimateBombCC : ICodec {
	private lateinit var codec_bombBeepSound : ICodec
	private lateinit var codec_bombPlacedSound : ICodec
	private lateinit var codec_countdown : ICodec
	private lateinit var codec_craterDecal : ICodec
	private lateinit var codec_farCountdown : ICodec
	private lateinit var codec_nuclearBangFlame : ICodec
	private lateinit var codec_nuclearBangLight : ICodec
	private lateinit var codec_nuclearBangSmoke : ICodec
	private lateinit var codec_nuclearBangSound : ICodec
	private lateinit var codec_nuclearBangWave : ICodec

	override fun init(protocol : IProtocol) {
		codec_bombBeepSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_bombPlacedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// countdown and farCountdown need the MultiframeTextureResource codec; giving them the
		// TextureResource codec would break the cast in decode.
		codec_countdown = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_craterDecal = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_farCountdown = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_nuclearBangFlame = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_nuclearBangLight = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_nuclearBangSmoke = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_nuclearBangSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_nuclearBangWave = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}

	/**
	 * Fills a new object in the same order encode writes; a sub-codec that returns a mismatched
	 * type makes the matching cast throw ClassCastException.
	 */
	override fun decode(protocolBuffer : ProtocolBuffer) : Any = WaspUltimateBombCC().apply {
		bombBeepSound = codec_bombBeepSound.decode(protocolBuffer) as SoundResource
		bombPlacedSound = codec_bombPlacedSound.decode(protocolBuffer) as SoundResource
		countdown = codec_countdown.decode(protocolBuffer) as MultiframeTextureResource
		craterDecal = codec_craterDecal.decode(protocolBuffer) as TextureResource
		farCountdown = codec_farCountdown.decode(protocolBuffer) as MultiframeTextureResource
		nuclearBangFlame = codec_nuclearBangFlame.decode(protocolBuffer) as TextureResource
		nuclearBangLight = codec_nuclearBangLight.decode(protocolBuffer) as TextureResource
		nuclearBangSmoke = codec_nuclearBangSmoke.decode(protocolBuffer) as TextureResource
		nuclearBangSound = codec_nuclearBangSound.decode(protocolBuffer) as SoundResource
		nuclearBangWave = codec_nuclearBangWave.decode(protocolBuffer) as TextureResource
		// timeLeft skips the codec table and is read directly with readInt, so it must stay the
		// final item to line up with writeInt in encode.
		timeLeft = protocolBuffer.buffer.readInt()
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject : Any?) {
		// Null is refused with an exception rather than encoded as absent, so the caller must
		// always supply an object.
		if (optionalObject == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			val obj = optionalObject as WaspUltimateBombCC
			codec_bombBeepSound.encode(protocolBuffer, obj.bombBeepSound)
			codec_bombPlacedSound.encode(protocolBuffer, obj.bombPlacedSound)
			codec_countdown.encode(protocolBuffer, obj.countdown)
			codec_craterDecal.encode(protocolBuffer, obj.craterDecal)
			codec_farCountdown.encode(protocolBuffer, obj.farCountdown)
			codec_nuclearBangFlame.encode(protocolBuffer, obj.nuclearBangFlame)
			codec_nuclearBangLight.encode(protocolBuffer, obj.nuclearBangLight)
			codec_nuclearBangSmoke.encode(protocolBuffer, obj.nuclearBangSmoke)
			codec_nuclearBangSound.encode(protocolBuffer, obj.nuclearBangSound)
			codec_nuclearBangWave.encode(protocolBuffer, obj.nuclearBangWave)
			// Written last and raw to mirror decode's readInt; moving this call ahead of the
			// resource codecs would shift every later field.
			protocolBuffer.buffer.writeInt(obj.timeLeft)
		}
	}
}
