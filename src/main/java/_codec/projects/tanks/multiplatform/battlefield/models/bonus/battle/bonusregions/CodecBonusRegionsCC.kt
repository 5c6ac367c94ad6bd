/*
 * Reads and writes a BonusRegionsCC as two lists: first the region resources, then the region data
 * entries. Each list codec is requested in init with list info wrapping the element type info for
 * BonusRegionResource or BonusRegionData. init must therefore run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionsCC

class CodecBonusRegionsCC : ICodec {

	private lateinit var codec_bonusRegionResources : ICodec
	
	private lateinit var codec_bonusRegions : ICodec

	override fun init(protocol : IProtocol) {
		codec_bonusRegionResources = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusRegionResource::class, false), false))
		codec_bonusRegions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusRegionData::class, false), false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val newObject = BonusRegionsCC()
		// These list casts are unchecked, because at runtime only the outer List type is checked.
		// An element of the wrong type surfaces later, where it is used.
		newObject.bonusRegionResources = codec_bonusRegionResources.decode(protocolBuffer) as List<BonusRegionResource>
		newObject.bonusRegions = codec_bonusRegions.decode(protocolBuffer) as List<BonusRegionData>
		return newObject
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		// A null object throws rather than being written, and encode writes the two lists in the
		// same order decode reads them.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val newObject = obj as BonusRegionsCC
		codec_bonusRegionResources.encode(protocolBuffer, newObject.bonusRegionResources)
		codec_bonusRegions.encode(protocolBuffer, newObject.bonusRegions)
	}

}
