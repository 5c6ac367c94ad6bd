/*
 * Converts VikingUltimateCC to and from a ProtocolBuffer by handing each of its six fields to a
 * sub-codec fetched from the protocol. init must run before decode or encode, because the codec
 * fields are lateinit and reading one earlier throws UninitializedPropertyAccessException. The
 * wire layout is simply the fields in a fixed order: the enabled flag, the end, main and start
 * sounds, then the flame and smoke textures. decode and encode must keep that order identical, or
 * values are read into the wrong fields.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.VikingUltimateCC

class CodecVikingUltimateCC : ICodec {
	private lateinit var codec_effectEnabled : ICodec
	private lateinit var codec_effectEndSound : ICodec
	private lateinit var codec_effectSound : ICodec
	private lateinit var codec_effectStartSound : ICodec
	private lateinit var codec_flame : ICodec
	private lateinit var codec_smoke : ICodec

	override fun init(protocol : IProtocol) {
		codec_effectEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_effectEndSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// The three sound fields resolve the same codec type but keep separate references, so one
		// field's codec can be changed without touching the others.
		codec_effectSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_effectStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_flame = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_smoke = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}

	/**
	 * Builds a fresh object and fills it in wire order; if a sub-codec returns another type, the
	 * cast throws ClassCastException.
	 */
	override fun decode(protocolBuffer : ProtocolBuffer) : Any = VikingUltimateCC().apply {
		effectEnabled = codec_effectEnabled.decode(protocolBuffer) as Boolean
		effectEndSound = codec_effectEndSound.decode(protocolBuffer) as SoundResource
		effectSound = codec_effectSound.decode(protocolBuffer) as SoundResource
		effectStartSound = codec_effectStartSound.decode(protocolBuffer) as SoundResource
		flame = codec_flame.decode(protocolBuffer) as TextureResource
		smoke = codec_smoke.decode(protocolBuffer) as TextureResource
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject : Any?) {
		// A null object is rejected rather than written as absent, so this codec only serves
		// non-optional properties.
		if (optionalObject == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			// Any argument that is not a VikingUltimateCC fails this cast with ClassCastException
			// before anything is written.
			val obj = optionalObject as VikingUltimateCC
			codec_effectEnabled.encode(protocolBuffer, obj.effectEnabled)
			codec_effectEndSound.encode(protocolBuffer, obj.effectEndSound)
			codec_effectSound.encode(protocolBuffer, obj.effectSound)
			codec_effectStartSound.encode(protocolBuffer, obj.effectStartSound)
			codec_flame.encode(protocolBuffer, obj.flame)
			codec_smoke.encode(protocolBuffer, obj.smoke)
		}
	}
}
