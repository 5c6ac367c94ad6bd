/*
 * Converts a ParticleEffectItem to and from a ProtocolBuffer as an EffectsResource followed by a
 * name string. Each field goes through a codec that init gets from the protocol, so init must run
 * before decode or encode. Both methods handle effect first and name second; swapping either order
 * in only one method would misread the stream.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.EffectsResource

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectItem

class CodecParticleEffectItem() : ICodec {
	private lateinit var codec_effect:ICodec
	private lateinit var codec_name:ICodec


	override fun init(protocol: IProtocol) {
		// The resource field uses whatever codec the protocol returns for EffectsResource; this
		// class does not read its contents itself.
		codec_effect = protocol.getCodec(TypeCodecInfo(EffectsResource::class, false))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val obj = ParticleEffectItem()
		obj.effect = codec_effect.decode(protocolBuffer) as EffectsResource
		obj.name = codec_name.decode(protocolBuffer) as String
		return obj
	}

	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// A null item throws instead of being encoded, matching the other codecs here.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val shell = obj as ParticleEffectItem
		codec_effect.encode(protocolBuffer, shell.effect)
		codec_name.encode(protocolBuffer, shell.name)
	}

}
