/*
 * Reads and writes a PossibleRewardsCC, whose only field is a list of DescriptionRewards, by
 * handing the whole list to a codec the protocol supplies. init must run before decode or encode,
 * because that codec is held in a lateinit field and reaching it earlier throws.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.possiblerewards

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards
import projects.tanks.multiplatform.garage.models.item.container.possiblerewards.PossibleRewardsCC

class CodecPossibleRewardsCC : ICodec
{
	private lateinit var codec_descriptionRewards:ICodec
	
	override fun init(protocol: IProtocol) {
		// The list codec is built around a per-item DescriptionRewards codec, so the list length
		// and each item's layout are written there, not here.
		codec_descriptionRewards = protocol.getCodec(ListCodecInfo(TypeCodecInfo(DescriptionRewards::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val v = PossibleRewardsCC()
		v.descriptionRewards = codec_descriptionRewards.decode(protocolBuffer) as List<DescriptionRewards>
		return v
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected before anything is written, so the buffer is left untouched on
		// this failure.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val v = obj as PossibleRewardsCC
		codec_descriptionRewards.encode(protocolBuffer, v.descriptionRewards)
	}
}
