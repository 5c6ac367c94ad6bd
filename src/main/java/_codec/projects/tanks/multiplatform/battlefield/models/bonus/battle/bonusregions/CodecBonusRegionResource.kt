/*
 * Reads and writes a BonusRegionResource as a texture resource followed by a region type enum.
 * init fetches both sub-codecs from the protocol and must run before decode or encode. The two
 * methods then walk the fields in the same order, so whatever encode writes, decode reads back.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class CodecBonusRegionResource : ICodec {

	private lateinit var codec_dropZoneResource : ICodec
	
	private lateinit var codec_regionType : ICodec

	override fun init(protocol : IProtocol) {
		codec_dropZoneResource = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_regionType = protocol.getCodec(EnumCodecInfo(BonusesType::class, false))
	}

	/**
	 * Each decoded value is cast to its field type, so a sub-codec returning another type fails
	 * here with a cast error.
	 */
	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val newObject = BonusRegionResource()
		newObject.dropZoneResource = codec_dropZoneResource.decode(protocolBuffer)  as TextureResource
		newObject.regionType = codec_regionType.decode(protocolBuffer)  as BonusesType
		return newObject
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		// Null is refused with an exception instead of being encoded.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val newObject = obj as BonusRegionResource
		codec_dropZoneResource.encode(protocolBuffer, newObject.dropZoneResource)
		codec_regionType.encode(protocolBuffer, newObject.regionType)
	}

}
