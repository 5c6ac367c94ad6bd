/*
 * Converts the capture-the-flag configuration object to and from a protocol buffer by handing each
 * of its nine fields to a codec fetched from the protocol. init must run first to fill the
 * lateinit codec fields. decode then reads the fields in a fixed order, and encode writes them in
 * that same order, so the two sequences must change together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX

class CodecCaptureTheFlagCC : ICodec {

    /**
     * Each codec_ field holds the codec for the property of the same name. All of them stay unset
     * until init, and reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var codec_blueFlagAndPedestalTexture: ICodec

    private lateinit var codec_blueFlagSprite: ICodec

    private lateinit var codec_bluePedestalModel: ICodec

    private lateinit var codec_flagModel: ICodec

    private lateinit var codec_newPedestalModel: ICodec

    private lateinit var codec_redFlagAndPedestalTexture: ICodec

    private lateinit var codec_redFlagSprite: ICodec

    private lateinit var codec_redPedestalModel: ICodec

    private lateinit var codec_sounds: ICodec

    override fun init(protocol: IProtocol) {
        // The TypeCodecInfo flag is true for the eight texture and model fields, which decode
        // casts to nullable types. It is false for sounds, which decode casts to a non-null type,
        // so keep each flag and its cast in step.
        codec_blueFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_blueFlagSprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_bluePedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_flagModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_newPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_redFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_redFlagSprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_redPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_sounds = protocol.getCodec(TypeCodecInfo(CaptureTheFlagSoundFX::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = CaptureTheFlagCC()

        // Fields are read in this exact order because each codec consumes the next bytes of the
        // shared buffer. Reordering here without also reordering encode shifts every later field.
        obj.blueFlagAndPedestalTexture = codec_blueFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
        obj.blueFlagSprite = codec_blueFlagSprite.decode(protocolBuffer) as TextureResource?
        obj.bluePedestalModel = codec_bluePedestalModel.decode(protocolBuffer) as Tanks3DSResource?
        obj.flagModel = codec_flagModel.decode(protocolBuffer) as Tanks3DSResource?
        obj.newPedestalModel = codec_newPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
        obj.redFlagAndPedestalTexture = codec_redFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
        obj.redFlagSprite = codec_redFlagSprite.decode(protocolBuffer) as TextureResource?
        obj.redPedestalModel = codec_redPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
        obj.sounds = codec_sounds.decode(protocolBuffer) as CaptureTheFlagSoundFX
        // If the sounds codec returned null, the non-null cast above would already have thrown, so
        // a returned object always has sounds set.
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null value is rejected with a plain Exception, and a value of any other type fails the
        // cast below with ClassCastException.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val obj = value as CaptureTheFlagCC

        // Writes follow the same field order that decode reads.
        codec_blueFlagAndPedestalTexture.encode(protocolBuffer, obj.blueFlagAndPedestalTexture)
        codec_blueFlagSprite.encode(protocolBuffer, obj.blueFlagSprite)
        codec_bluePedestalModel.encode(protocolBuffer, obj.bluePedestalModel)
        codec_flagModel.encode(protocolBuffer, obj.flagModel)
        codec_newPedestalModel.encode(protocolBuffer, obj.newPedestalModel)
        codec_redFlagAndPedestalTexture.encode(protocolBuffer, obj.redFlagAndPedestalTexture)
        codec_redFlagSprite.encode(protocolBuffer, obj.redFlagSprite)
        codec_redPedestalModel.encode(protocolBuffer, obj.redPedestalModel)
        codec_sounds.encode(protocolBuffer, obj.sounds)
    }
}
