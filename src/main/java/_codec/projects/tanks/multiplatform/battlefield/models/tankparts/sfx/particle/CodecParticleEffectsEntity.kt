/*
 * Converts a ParticleEffectsEntity to and from a ProtocolBuffer by passing its effects list to a
 * list codec. init must run first, since that codec is lateinit and comes from the protocol. Each
 * ParticleEffectItem in the list is handled by the codec the protocol returns for that type.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

class CodecParticleEffectsEntity() : ICodec {
	private lateinit var codec_effects:ICodec


	override fun init(protocol: IProtocol) {
		// The element type is ParticleEffectItem; both infos pass false, as in the other list
		// codecs here.
		codec_effects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ParticleEffectItem::class, false), false))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val obj = ParticleEffectsEntity()
		// The entity holds only this list, so its encoded form is just the list codec's output.
		obj.effects = codec_effects.decode(protocolBuffer) as List<ParticleEffectItem>
		return obj
	}

	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// A null entity throws before the cast instead of encoding an empty list.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val shell = obj as ParticleEffectsEntity
		codec_effects.encode(protocolBuffer, shell.effects)
	}

}
