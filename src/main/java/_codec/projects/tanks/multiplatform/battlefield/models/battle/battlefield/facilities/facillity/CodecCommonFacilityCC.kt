/*
 * Serializes a CommonFacilityCC as nine fields in a fixed order on the protocol buffer. init
 * fetches a sub-codec from the protocol for every field except ownerId. encode and decode then
 * walk the fields in the same alphabetical order, so the byte layout is defined by that sequence
 * alone. init must run before either of the other two methods.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.CommonFacilityCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecCommonFacilityCC : ICodec {
	/**
	 * Each codec field is lateinit and is filled only by init, so calling encode or decode before
	 * init throws UninitializedPropertyAccessException.
	 */
	private lateinit var codec_facilityObject: ICodec
	private lateinit var codec_facilityTeam: ICodec
	private lateinit var codec_facilityTexture: ICodec
	private lateinit var codec_localCenter: ICodec
	private lateinit var codec_position: ICodec
	private lateinit var codec_rotation: ICodec
	private lateinit var codec_useLight: ICodec
	private lateinit var codec_useShadows: ICodec

	override fun init(protocol: IProtocol) {
		codec_facilityObject = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
		// facilityTeam is resolved through an enum codec, while every other field here uses a type
		// codec.
		codec_facilityTeam = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
		codec_facilityTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_localCenter = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		// localCenter, position and rotation each get their own Vector3 codec lookup, even though
		// the three requests are identical.
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_useLight = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_useShadows = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val commonFacilityCC = obj as CommonFacilityCC
		codec_facilityObject.encode(protocolBuffer, commonFacilityCC.facilityObject)
		codec_facilityTeam.encode(protocolBuffer, commonFacilityCC.facilityTeam)
		codec_facilityTexture.encode(protocolBuffer, commonFacilityCC.facilityTexture)
		codec_localCenter.encode(protocolBuffer, commonFacilityCC.localCenter)
		// ownerId bypasses the sub-codecs and is written as a raw long between localCenter and
		// position, and decode reads it back at the same point.
		protocolBuffer.buffer.writeLong(commonFacilityCC.ownerId)
		codec_position.encode(protocolBuffer, commonFacilityCC.position)
		codec_rotation.encode(protocolBuffer, commonFacilityCC.rotation)
		codec_useLight.encode(protocolBuffer, commonFacilityCC.useLight)
		codec_useShadows.encode(protocolBuffer, commonFacilityCC.useShadows)
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val commonFacilityCC = CommonFacilityCC()
		// Each decoded value is cast to its field's type, so a sub-codec that returns any other
		// type fails here with a ClassCastException.
		commonFacilityCC.facilityObject = codec_facilityObject.decode(protocolBuffer) as Tanks3DSResource
		commonFacilityCC.facilityTeam = codec_facilityTeam.decode(protocolBuffer) as BattleTeam
		commonFacilityCC.facilityTexture = codec_facilityTexture.decode(protocolBuffer) as TextureResource
		commonFacilityCC.localCenter = codec_localCenter.decode(protocolBuffer) as Vector3
		commonFacilityCC.ownerId = protocolBuffer.buffer.readLong()
		commonFacilityCC.position = codec_position.decode(protocolBuffer) as Vector3
		commonFacilityCC.rotation = codec_rotation.decode(protocolBuffer) as Vector3
		commonFacilityCC.useLight = codec_useLight.decode(protocolBuffer) as Boolean
		commonFacilityCC.useShadows = codec_useShadows.decode(protocolBuffer) as Boolean
		return commonFacilityCC
	}
}
