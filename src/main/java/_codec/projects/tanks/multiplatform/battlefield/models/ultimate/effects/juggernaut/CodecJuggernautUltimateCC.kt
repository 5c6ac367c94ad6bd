/*
 * Converts a JuggernautUltimateCC to and from a ProtocolBuffer field by field, with one sub-codec
 * per field. init must run first, because it fills the lateinit codec fields that decode and
 * encode both use; calling either before it throws. Both methods walk the same order
 * (activateSound, negativeColorTransform, positiveColorTransform, sparkImage), and that order is
 * the byte layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.JuggernautUltimateCC

class CodecJuggernautUltimateCC() : ICodec {

	private lateinit var codec_activateSound: ICodec
	private lateinit var codec_negativeColorTransform: ICodec
	private lateinit var codec_positiveColorTransform: ICodec
	private lateinit var codec_sparkImage: ICodec

	override fun init(protocol: IProtocol) {
		codec_activateSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// Only the two colour-transform strings get the flag true, and decode reads them back as
		// nullable String?; the sound and texture use false and are cast to non-null types.
		codec_negativeColorTransform = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_positiveColorTransform = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_sparkImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))

	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = JuggernautUltimateCC()

		cc.activateSound = codec_activateSound.decode(protocolBuffer) as SoundResource
		cc.negativeColorTransform = codec_negativeColorTransform.decode(protocolBuffer) as String?
		cc.positiveColorTransform = codec_positiveColorTransform.decode(protocolBuffer) as String?
		cc.sparkImage = codec_sparkImage.decode(protocolBuffer) as TextureResource

		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// A null top-level object is rejected here instead of being written, and the cast below
		// fails for any other type.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = optionalObject as JuggernautUltimateCC

		codec_activateSound.encode(protocolBuffer, cc.activateSound)
		codec_negativeColorTransform.encode(protocolBuffer, cc.negativeColorTransform)
		codec_positiveColorTransform.encode(protocolBuffer, cc.positiveColorTransform)
		codec_sparkImage.encode(protocolBuffer, cc.sparkImage)

	}

}
