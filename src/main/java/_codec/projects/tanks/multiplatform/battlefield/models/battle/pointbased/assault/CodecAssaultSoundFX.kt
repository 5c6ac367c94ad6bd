/*
 * Reads and writes an AssaultSoundFX as four sound resources in a fixed order: flag drop, flag
 * return, flag take, then win. init must run before decode or encode to set the lateinit codecs,
 * which are all fetched for SoundResource with the flag false. decode casts every result to a
 * non-null SoundResource.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX

class CodecAssaultSoundFX : ICodec {
    private lateinit var codec_flagDropSound: ICodec
    private lateinit var codec_flagReturnSound: ICodec
    private lateinit var codec_flagTakeSound: ICodec
    private lateinit var codec_winSound: ICodec

    override fun init(protocol: IProtocol) {
        codec_flagDropSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flagReturnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flagTakeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_winSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    /**
     * Each sound consumes its own span of the buffer in turn, so this order has to mirror encode,
     * and a null from any sub-codec makes its cast throw.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val fx = AssaultSoundFX()
        fx.flagDropSound = codec_flagDropSound.decode(protocolBuffer) as SoundResource
        fx.flagReturnSound = codec_flagReturnSound.decode(protocolBuffer) as SoundResource
        fx.flagTakeSound = codec_flagTakeSound.decode(protocolBuffer) as SoundResource
        fx.winSound = codec_winSound.decode(protocolBuffer) as SoundResource
        return fx
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null effects object throws before anything is written, so this call puts no partial
        // data into the buffer.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val fx = obj as AssaultSoundFX
        codec_flagDropSound.encode(protocolBuffer, fx.flagDropSound)
        codec_flagReturnSound.encode(protocolBuffer, fx.flagReturnSound)
        codec_flagTakeSound.encode(protocolBuffer, fx.flagTakeSound)
        codec_winSound.encode(protocolBuffer, fx.winSound)
    }
}
