/*
 * Serializes an EffectSFXRecordCC as three values in a row: the beam texture, a raw int effectTag,
 * then the star texture. Both textures go through TextureResource codecs that init fetches from
 * the protocol, so init must be called first. decode reads in exactly the order encode writes, so
 * reordering only one side misaligns every later value in the buffer.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.EffectSFXRecordCC

class CodecEffectSFXRecordCC : ICodec {
	private lateinit var codec_beam : ICodec
	private lateinit var codec_star : ICodec


	override fun init(protocol: IProtocol) {
		codec_beam = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_star = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any? {
		val result = EffectSFXRecordCC()
		result.beam = (codec_beam.decode(protocolBuffer) as TextureResource)
		// effectTag uses no sub-codec and is read straight from the underlying buffer as a 32-bit
		// int.
		result.effectTag = protocolBuffer.buffer.readInt()
		result.star = (codec_star.decode(protocolBuffer) as TextureResource)
		return result
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val testObject : EffectSFXRecordCC = optionalObject as EffectSFXRecordCC
		codec_beam.encode(protocolBuffer, testObject.beam)
		protocolBuffer.buffer.writeInt(testObject.effectTag)
		codec_star.encode(protocolBuffer, testObject.star)
	}


}
