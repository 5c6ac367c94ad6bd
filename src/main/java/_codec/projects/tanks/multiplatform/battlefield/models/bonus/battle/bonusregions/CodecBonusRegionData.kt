/*
 * Reads and writes a BonusRegionData as three fields in a fixed sequence: position, region type,
 * rotation. Each field goes through its own sub-codec, fetched from the protocol in init. init
 * must therefore run before decode or encode, or the lateinit fields throw on first access.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class CodecBonusRegionData : ICodec {

	private lateinit var codec_position : ICodec
	
	private lateinit var codec_regionType : ICodec
	
	private lateinit var codec_rotation : ICodec

	override fun init(protocol : IProtocol) {
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_regionType = protocol.getCodec(EnumCodecInfo(BonusesType::class, false))
		codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

	/**
	 * Fields are read in the same order encode writes them, so swapping any two calls here or in
	 * encode would misread every value after them.
	 */
	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val newObject = BonusRegionData()
		newObject.position = codec_position.decode(protocolBuffer)  as Vector3
		newObject.regionType = codec_regionType.decode(protocolBuffer)  as BonusesType
		newObject.rotation = codec_rotation.decode(protocolBuffer)  as Vector3
		return newObject
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		// A null object is rejected here rather than written, and a non-null object of another
		// type fails at the cast below.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val newObject = obj as BonusRegionData
		codec_position.encode(protocolBuffer, newObject.position)
		codec_regionType.encode(protocolBuffer, newObject.regionType)
		codec_rotation.encode(protocolBuffer, newObject.rotation)
	}

}
