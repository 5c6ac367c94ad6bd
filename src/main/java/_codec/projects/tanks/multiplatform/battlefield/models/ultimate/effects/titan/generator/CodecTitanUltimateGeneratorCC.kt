/*
 * Converts a TitanUltimateGeneratorCC to and from a ProtocolBuffer by delegating each field to a
 * codec that the protocol supplies. init must run first: it resolves one codec per field and
 * stores it, and decode and encode then reuse those codecs on every call. Both methods walk the
 * fields in the same name order, from blueCell to sphere, and then handle zoneRadiusFakeReducing
 * as a raw float at the end. There are no tags, so the byte layout is defined only by this order.
 * Reordering, adding or removing a field in one method without the other breaks every message
 * after that point.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecTitanUltimateGeneratorCC(
) : ICodec {
    /**
     * Each codec_ field is lateinit and stays unset until init runs, so calling decode or encode
     * before init throws UninitializedPropertyAccessException.
     */
    private lateinit var codec_blueCell: ICodec

    private lateinit var codec_blueRay: ICodec

    private lateinit var codec_blueRayTip: ICodec

    private lateinit var codec_blueSimpleShield: ICodec

    private lateinit var codec_blueSphere: ICodec

    private lateinit var codec_cell: ICodec

    /**
     * This field holds a list codec rather than a single-value codec, because the field is a
     * collection of tank ids.
     */
    private lateinit var codec_coveredTanksIds: ICodec

    private lateinit var codec_generatorActivationSound: ICodec

    private lateinit var codec_generatorDeactivationSound: ICodec

    private lateinit var codec_generatorLoopSound: ICodec

    private lateinit var codec_generatorTeam: ICodec

    private lateinit var codec_geosphere: ICodec

    private lateinit var codec_ray: ICodec

    private lateinit var codec_rayTip: ICodec

    private lateinit var codec_redCell: ICodec

    private lateinit var codec_redRay: ICodec

    private lateinit var codec_redRayTip: ICodec

    private lateinit var codec_redSimpleShield: ICodec

    private lateinit var codec_redSphere: ICodec

    private lateinit var codec_shieldOffSound: ICodec

    private lateinit var codec_shieldOnSound: ICodec

    private lateinit var codec_simpleShield: ICodec

    private lateinit var codec_sphere: ICodec

    /**
     * Fills every codec field from protocol and must be called once before decode or encode.
     * Several fields ask for the same TypeCodecInfo, for example TextureResource with false. Each
     * field still keeps its own reference, so the protocol decides whether those references are
     * shared.
     */
    override fun init(protocol: IProtocol) {
        // The true flag is used on exactly the fields that decode casts to a nullable type:
        // blueCell, blueSimpleShield, cell, geosphere, redCell, redSimpleShield and simpleShield.
        // Changing a flag here means the matching cast in decode must change too.
        codec_blueCell = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_blueRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_blueRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_blueSimpleShield = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_blueSphere = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_cell = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        // Both flags are false, so neither the list nor its Long elements are set up as nullable.
        codec_coveredTanksIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        codec_generatorActivationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_generatorDeactivationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_generatorLoopSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        // generatorTeam goes through an enum codec instead of a TypeCodecInfo, so BattleTeam
        // values are read and written by that codec's own enum mapping.
        codec_generatorTeam = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        codec_geosphere = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_ray = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_rayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_redCell = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_redRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_redRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_redSimpleShield = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_redSphere = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_shieldOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shieldOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_simpleShield = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_sphere = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    }

    /**
     * Builds an empty TitanUltimateGeneratorCC and fills it by reading the fields in the same
     * order that encode writes them. A wrong order would shift every following read onto the wrong
     * bytes.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TitanUltimateGeneratorCC()
        // A nullable cast accepts null from a field whose codec was set up with true. A cast to a
        // non-null type, such as the one on the next line, throws if its codec returns null.
        cc.blueCell = codec_blueCell.decode(protocolBuffer) as TextureResource?
        cc.blueRay = codec_blueRay.decode(protocolBuffer) as TextureResource
        cc.blueRayTip = codec_blueRayTip.decode(protocolBuffer) as TextureResource
        cc.blueSimpleShield = codec_blueSimpleShield.decode(protocolBuffer) as TextureResource?
        cc.blueSphere = codec_blueSphere.decode(protocolBuffer) as MultiframeTextureResource
        cc.cell = codec_cell.decode(protocolBuffer) as TextureResource?
        cc.coveredTanksIds = codec_coveredTanksIds.decode(protocolBuffer) as List<Long>
        cc.generatorActivationSound = codec_generatorActivationSound.decode(protocolBuffer) as SoundResource
        cc.generatorDeactivationSound = codec_generatorDeactivationSound.decode(protocolBuffer) as SoundResource
        cc.generatorLoopSound = codec_generatorLoopSound.decode(protocolBuffer) as SoundResource
        cc.generatorTeam = codec_generatorTeam.decode(protocolBuffer) as BattleTeam
        cc.geosphere = codec_geosphere.decode(protocolBuffer) as Tanks3DSResource?
        cc.ray = codec_ray.decode(protocolBuffer) as TextureResource
        cc.rayTip = codec_rayTip.decode(protocolBuffer) as TextureResource
        cc.redCell = codec_redCell.decode(protocolBuffer) as TextureResource?
        cc.redRay = codec_redRay.decode(protocolBuffer) as TextureResource
        cc.redRayTip = codec_redRayTip.decode(protocolBuffer) as TextureResource
        cc.redSimpleShield = codec_redSimpleShield.decode(protocolBuffer) as TextureResource?
        cc.redSphere = codec_redSphere.decode(protocolBuffer) as MultiframeTextureResource
        cc.shieldOffSound = codec_shieldOffSound.decode(protocolBuffer) as SoundResource
        cc.shieldOnSound = codec_shieldOnSound.decode(protocolBuffer) as SoundResource
        cc.simpleShield = codec_simpleShield.decode(protocolBuffer) as TextureResource?
        cc.sphere = codec_sphere.decode(protocolBuffer) as MultiframeTextureResource
        // The last value is read straight from the underlying buffer with no codec, so it has no
        // null handling and its byte size is whatever readFloat consumes.
        cc.zoneRadiusFakeReducing = protocolBuffer.buffer.readFloat()
        return cc
    }

    /**
     * Writes the fields in the order that decode reads them back, and ends with the raw float.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception instead of being written as absent. The
        // message points to @ProtocolOptional as the way to make the whole object optional.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // An object of any other type fails here with ClassCastException before anything is
        // written to the buffer.
        val cc = obj as TitanUltimateGeneratorCC
        codec_blueCell.encode(protocolBuffer, cc.blueCell)
        codec_blueRay.encode(protocolBuffer, cc.blueRay)
        codec_blueRayTip.encode(protocolBuffer, cc.blueRayTip)
        codec_blueSimpleShield.encode(protocolBuffer, cc.blueSimpleShield)
        codec_blueSphere.encode(protocolBuffer, cc.blueSphere)
        codec_cell.encode(protocolBuffer, cc.cell)
        codec_coveredTanksIds.encode(protocolBuffer, cc.coveredTanksIds)
        codec_generatorActivationSound.encode(protocolBuffer, cc.generatorActivationSound)
        codec_generatorDeactivationSound.encode(protocolBuffer, cc.generatorDeactivationSound)
        codec_generatorLoopSound.encode(protocolBuffer, cc.generatorLoopSound)
        codec_generatorTeam.encode(protocolBuffer, cc.generatorTeam)
        codec_geosphere.encode(protocolBuffer, cc.geosphere)
        codec_ray.encode(protocolBuffer, cc.ray)
        codec_rayTip.encode(protocolBuffer, cc.rayTip)
        codec_redCell.encode(protocolBuffer, cc.redCell)
        codec_redRay.encode(protocolBuffer, cc.redRay)
        codec_redRayTip.encode(protocolBuffer, cc.redRayTip)
        codec_redSimpleShield.encode(protocolBuffer, cc.redSimpleShield)
        codec_redSphere.encode(protocolBuffer, cc.redSphere)
        codec_shieldOffSound.encode(protocolBuffer, cc.shieldOffSound)
        codec_shieldOnSound.encode(protocolBuffer, cc.shieldOnSound)
        codec_simpleShield.encode(protocolBuffer, cc.simpleShield)
        codec_sphere.encode(protocolBuffer, cc.sphere)
        // zoneRadiusFakeReducing is written last, which matches the final readFloat in decode. Any
        // new codec field must be placed before this line in both methods.
        protocolBuffer.buffer.writeFloat(cc.zoneRadiusFakeReducing)
    }
}
