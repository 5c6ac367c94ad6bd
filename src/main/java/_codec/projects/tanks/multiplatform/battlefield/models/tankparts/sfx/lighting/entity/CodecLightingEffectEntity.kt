/*
 * Converts a LightingEffectEntity to and from a ProtocolBuffer as its effectName string followed
 * by a list of LightEffectItem values. Both parts go through codecs that init gets from the
 * protocol, so init must run before decode or encode. Each list element is handled by the codec
 * the protocol returns for LightEffectItem. Encode writes the name before the list, the same order
 * decode reads them in.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity

class CodecLightingEffectEntity() : ICodec {
	private lateinit var codec_effectName:ICodec
	private lateinit var codec_items:ICodec


	override fun init(protocol: IProtocol) {
		codec_effectName = protocol.getCodec(TypeCodecInfo(String::class, false))
		// The list codec is built around the element type's codec info; both infos pass false, as
		// the string codec does.
		codec_items = protocol.getCodec(ListCodecInfo(TypeCodecInfo(LightEffectItem::class, false), false))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val obj = LightingEffectEntity()
		// The name is read first; reading the list before it would take the name's data as list
		// content.
		obj.effectName = codec_effectName.decode(protocolBuffer) as String
		obj.items = codec_items.decode(protocolBuffer) as List<LightEffectItem>
		return obj
	}

	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// A null entity stops encoding with an exception, so nothing is written for it.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val shell = obj as LightingEffectEntity
		codec_effectName.encode(protocolBuffer, shell.effectName)
		codec_items.encode(protocolBuffer, shell.items)
	}

}
