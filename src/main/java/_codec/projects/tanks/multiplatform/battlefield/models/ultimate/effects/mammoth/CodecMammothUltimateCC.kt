/*
 * Reads and writes a MammothUltimateCC over a ProtocolBuffer, one field after another. init
 * resolves a sub-codec for each field into lateinit properties, which decode and encode then
 * share, so it must be called before either of them. The flag, seven sounds and three textures
 * pass through those codecs. effectRadius instead goes as a raw float straight on the underlying
 * buffer. decode and encode keep the same field order, and that order is the wire layout, so
 * reordering one side alone would shift every later field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.MammothUltimateCC

class CodecMammothUltimateCC() : ICodec {

	private lateinit var codec_active: ICodec
	private lateinit var codec_effectLoopSound: ICodec
	private lateinit var codec_effectSparks1Sound: ICodec
	private lateinit var codec_effectSparks2Sound: ICodec
	private lateinit var codec_effectSparks3Sound: ICodec
	private lateinit var codec_effectSparks4Sound: ICodec
	private lateinit var codec_effectStartSound: ICodec
	private lateinit var codec_effectStopSound: ICodec
	private lateinit var codec_heart: ICodec
	private lateinit var codec_shine: ICodec
	private lateinit var codec_sparkles: ICodec

	override fun init(protocol: IProtocol) {
		// All eleven codecs are requested with the flag false, and decode casts each result to a
		// non-null type.
		codec_active = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_effectLoopSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_effectSparks1Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_effectSparks2Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_effectSparks3Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_effectSparks4Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_effectStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_effectStopSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_heart = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_shine = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_sparkles = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))

	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = MammothUltimateCC()

		cc.active = codec_active.decode(protocolBuffer) as Boolean
		cc.effectLoopSound = codec_effectLoopSound.decode(protocolBuffer) as SoundResource
		// effectRadius has no sub-codec. It is read directly as a float, third in order between
		// the loop sound and the first sparks sound, to match the writeFloat in encode.
		cc.effectRadius = protocolBuffer.buffer.readFloat()
		cc.effectSparks1Sound = codec_effectSparks1Sound.decode(protocolBuffer) as SoundResource
		cc.effectSparks2Sound = codec_effectSparks2Sound.decode(protocolBuffer) as SoundResource
		cc.effectSparks3Sound = codec_effectSparks3Sound.decode(protocolBuffer) as SoundResource
		cc.effectSparks4Sound = codec_effectSparks4Sound.decode(protocolBuffer) as SoundResource
		cc.effectStartSound = codec_effectStartSound.decode(protocolBuffer) as SoundResource
		cc.effectStopSound = codec_effectStopSound.decode(protocolBuffer) as SoundResource
		cc.heart = codec_heart.decode(protocolBuffer) as TextureResource
		cc.shine = codec_shine.decode(protocolBuffer) as TextureResource
		cc.sparkles = codec_sparkles.decode(protocolBuffer) as TextureResource

		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// A null object throws instead of being written, and any type other than MammothUltimateCC
		// fails at the cast on the next line.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = optionalObject as MammothUltimateCC

		codec_active.encode(protocolBuffer, cc.active)
		codec_effectLoopSound.encode(protocolBuffer, cc.effectLoopSound)
		// Written raw in the same slot decode reads it from; moving this line on one side only
		// would misalign every field after it.
		protocolBuffer.buffer.writeFloat(cc.effectRadius)
		codec_effectSparks1Sound.encode(protocolBuffer, cc.effectSparks1Sound)
		codec_effectSparks2Sound.encode(protocolBuffer, cc.effectSparks2Sound)
		codec_effectSparks3Sound.encode(protocolBuffer, cc.effectSparks3Sound)
		codec_effectSparks4Sound.encode(protocolBuffer, cc.effectSparks4Sound)
		codec_effectStartSound.encode(protocolBuffer, cc.effectStartSound)
		codec_effectStopSound.encode(protocolBuffer, cc.effectStopSound)
		codec_heart.encode(protocolBuffer, cc.heart)
		codec_shine.encode(protocolBuffer, cc.shine)
		codec_sparkles.encode(protocolBuffer, cc.sparkles)

	}

}
