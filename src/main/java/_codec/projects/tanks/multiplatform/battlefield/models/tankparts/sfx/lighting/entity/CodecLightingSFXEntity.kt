/*
 * Converts a LightingSFXEntity to and from a ProtocolBuffer by passing its single effects list to
 * a list codec. init must run first to fill that lateinit codec from the protocol. Each
 * LightingEffectEntity in the list is then handled by the codec the protocol returns for that
 * type, which in turn handles its own name and items.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecLightingSFXEntity() : ICodec {
	private lateinit var codec_effects:ICodec


	override fun init(protocol: IProtocol) {
		// The list codec's element info names LightingEffectEntity, so nesting goes entity,
		// effects, items.
		codec_effects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(LightingEffectEntity::class, false), false))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val obj = LightingSFXEntity()
		obj.effects = codec_effects.decode(protocolBuffer) as List<LightingEffectEntity>
		return obj
	}

	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// Null is refused with an exception before the cast, so a null entity never reaches the
		// list codec.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val shell = obj as LightingSFXEntity
		codec_effects.encode(protocolBuffer, shell.effects)
	}

}
