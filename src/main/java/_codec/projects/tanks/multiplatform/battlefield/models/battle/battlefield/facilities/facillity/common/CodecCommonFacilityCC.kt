/*
 * Converts CommonFacilityCC to and from a ProtocolBuffer as a fixed sequence of nine fields, where
 * the order of the reads and writes is the wire layout. init looks up the sub-codecs by type for
 * most of the fields, and ownerId is handled as a raw long on the buffer. decode and encode walk
 * the fields in the same order, and init must run first so that every lateinit codec is set.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CommonFacilityCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecCommonFacilityCC : ICodec {
    private lateinit var codec_facilityObject: ICodec
    private lateinit var codec_facilityTeam: ICodec
    private lateinit var codec_facilityTexture: ICodec
    /**
     * Three separate Vector3 codec fields are kept, one for each vector property, although each is
     * fetched with the same TypeCodecInfo arguments.
     */
    private lateinit var codec_localCenter: ICodec
    private lateinit var codec_position: ICodec
    private lateinit var codec_rotation: ICodec
    private lateinit var codec_useLight: ICodec
    private lateinit var codec_useShadows: ICodec

    override fun init(protocol: IProtocol) {
        codec_facilityObject = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        // BattleTeam is looked up through EnumCodecInfo, unlike the other fields, which use
        // TypeCodecInfo.
        codec_facilityTeam = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        codec_facilityTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_localCenter = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        codec_useLight = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_useShadows = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = CommonFacilityCC()
        cc.facilityObject = codec_facilityObject.decode(protocolBuffer) as Tanks3DSResource
        cc.facilityTeam = codec_facilityTeam.decode(protocolBuffer) as BattleTeam
        cc.facilityTexture = codec_facilityTexture.decode(protocolBuffer) as TextureResource
        cc.localCenter = codec_localCenter.decode(protocolBuffer) as Vector3
        // ownerId has no sub-codec and is read as a raw long directly from the buffer, between
        // localCenter and position. encode writes it at the same spot.
        cc.ownerId = protocolBuffer.buffer.readLong()
        cc.position = codec_position.decode(protocolBuffer) as Vector3
        cc.rotation = codec_rotation.decode(protocolBuffer) as Vector3
        // Both flags are cast to Boolean, so a codec that returns anything else throws
        // ClassCastException here.
        cc.useLight = codec_useLight.decode(protocolBuffer) as Boolean
        cc.useShadows = codec_useShadows.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as CommonFacilityCC
        codec_facilityObject.encode(protocolBuffer, cc.facilityObject)
        codec_facilityTeam.encode(protocolBuffer, cc.facilityTeam)
        codec_facilityTexture.encode(protocolBuffer, cc.facilityTexture)
        codec_localCenter.encode(protocolBuffer, cc.localCenter)
        // This write must stay between localCenter and position to match decode. Moving it would
        // shift every later field when the data is read.
        protocolBuffer.buffer.writeLong(cc.ownerId)
        codec_position.encode(protocolBuffer, cc.position)
        codec_rotation.encode(protocolBuffer, cc.rotation)
        codec_useLight.encode(protocolBuffer, cc.useLight)
        codec_useShadows.encode(protocolBuffer, cc.useShadows)
    }
}
