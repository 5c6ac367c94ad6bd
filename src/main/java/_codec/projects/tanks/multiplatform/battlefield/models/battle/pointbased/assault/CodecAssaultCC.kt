/*
 * Reads and writes an AssaultCC on a ProtocolBuffer as eleven consecutive sub-values, one per
 * field, each handled by a codec fetched from the protocol. init must run first to fill the
 * lateinit codec fields. decode then pulls the values in alphabetical field order, and encode
 * pushes them in that same order, so the two lists must stay in step. Texture and model fields
 * registered with true are cast to nullable types on decode, while the markers, point resources
 * and sounds registered with false are cast to non-null types.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX

class CodecAssaultCC : ICodec {
    /**
     * There is one sub-codec per AssaultCC field, and all of them are lateinit, so touching any of
     * them before init throws UninitializedPropertyAccessException.
     */
    private lateinit var codec_blueFlagAndPedestalTexture: ICodec
    private lateinit var codec_blueFlagPedestalModel: ICodec
    private lateinit var codec_flagModel: ICodec
    private lateinit var codec_flagSprite: ICodec
    private lateinit var codec_newPedestalModel: ICodec
    private lateinit var codec_pointBigMarker: ICodec
    private lateinit var codec_pointResources: ICodec
    private lateinit var codec_pointSmallMarker: ICodec
    private lateinit var codec_redFlagAndPedestalTexture: ICodec
    private lateinit var codec_redFlagPedestalModel: ICodec
    private lateinit var codec_sounds: ICodec

    /**
     * Looks up each field's codec by its declared type plus a boolean flag. The flag is true
     * exactly for the fields whose decode cast below is nullable, so changing a field's
     * nullability means changing both places.
     */
    override fun init(protocol: IProtocol) {
        codec_blueFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_blueFlagPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_flagModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_flagSprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_newPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_pointBigMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_pointResources = protocol.getCodec(TypeCodecInfo(PointResources::class, false))
        codec_pointSmallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_redFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_redFlagPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_sounds = protocol.getCodec(TypeCodecInfo(AssaultSoundFX::class, false))
    }

    /**
     * Builds a fresh AssaultCC and fills it by reading the buffer in field order. Each sub-codec
     * consumes its own bytes, so a value is only read correctly if every earlier field was decoded
     * first.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = AssaultCC()
        cc.blueFlagAndPedestalTexture = codec_blueFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
        cc.blueFlagPedestalModel = codec_blueFlagPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
        cc.flagModel = codec_flagModel.decode(protocolBuffer) as Tanks3DSResource?
        cc.flagSprite = codec_flagSprite.decode(protocolBuffer) as TextureResource?
        cc.newPedestalModel = codec_newPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
        cc.pointBigMarker = codec_pointBigMarker.decode(protocolBuffer) as TextureResource
        // Like pointBigMarker above, pointResources and pointSmallMarker use non-null casts, so a
        // null from their codecs makes the cast throw instead of leaving the field empty.
        cc.pointResources = codec_pointResources.decode(protocolBuffer) as PointResources
        cc.pointSmallMarker = codec_pointSmallMarker.decode(protocolBuffer) as TextureResource
        cc.redFlagAndPedestalTexture = codec_redFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
        cc.redFlagPedestalModel = codec_redFlagPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
        cc.sounds = codec_sounds.decode(protocolBuffer) as AssaultSoundFX
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the AssaultCC itself must be non-null here. Its nullable fields are passed to their
        // codecs as they are, and an argument that is not an AssaultCC fails the cast below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as AssaultCC
        // Writes in exactly the order decode reads, so reordering these calls without also
        // reordering decode would shift every later field in the buffer.
        codec_blueFlagAndPedestalTexture.encode(protocolBuffer, cc.blueFlagAndPedestalTexture)
        codec_blueFlagPedestalModel.encode(protocolBuffer, cc.blueFlagPedestalModel)
        codec_flagModel.encode(protocolBuffer, cc.flagModel)
        codec_flagSprite.encode(protocolBuffer, cc.flagSprite)
        codec_newPedestalModel.encode(protocolBuffer, cc.newPedestalModel)
        codec_pointBigMarker.encode(protocolBuffer, cc.pointBigMarker)
        codec_pointResources.encode(protocolBuffer, cc.pointResources)
        codec_pointSmallMarker.encode(protocolBuffer, cc.pointSmallMarker)
        codec_redFlagAndPedestalTexture.encode(protocolBuffer, cc.redFlagAndPedestalTexture)
        codec_redFlagPedestalModel.encode(protocolBuffer, cc.redFlagPedestalModel)
        codec_sounds.encode(protocolBuffer, cc.sounds)
    }
}
