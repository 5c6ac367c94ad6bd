/*
 * Converts the capture-the-flag sound set, made of eight sound resources, to and from a protocol
 * buffer. Each sound is handed to a codec fetched from the protocol in init, which must run before
 * encode or decode. decode reads and encode writes the fields in one fixed order that both methods
 * must share.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX

class CodecCaptureTheFlagSoundFX : ICodec {

    private lateinit var codec_enemiesWinSound: ICodec

    private lateinit var codec_flagDropSound: ICodec

    private lateinit var codec_flagDroppedByEnemiesSound: ICodec

    private lateinit var codec_flagReturnSound: ICodec

    private lateinit var codec_flagReturnedByEnemiesSound: ICodec

    private lateinit var codec_flagTakeSound: ICodec

    private lateinit var codec_flagTakenByEnemiesSound: ICodec

    private lateinit var codec_winSound: ICodec

    override fun init(protocol: IProtocol) {
        // The flags alternate. The four sounds with Enemies or enemies in their names get true and
        // are cast to nullable types in decode, while the other four get false and are cast to
        // non-null types.
        codec_enemiesWinSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_flagDropSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flagDroppedByEnemiesSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_flagReturnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flagReturnedByEnemiesSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_flagTakeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flagTakenByEnemiesSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_winSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = CaptureTheFlagSoundFX()

        obj.enemiesWinSound = codec_enemiesWinSound.decode(protocolBuffer) as SoundResource?
        obj.flagDropSound = codec_flagDropSound.decode(protocolBuffer) as SoundResource
        obj.flagDroppedByEnemiesSound = codec_flagDroppedByEnemiesSound.decode(protocolBuffer) as SoundResource?
        obj.flagReturnSound = codec_flagReturnSound.decode(protocolBuffer) as SoundResource
        obj.flagReturnedByEnemiesSound = codec_flagReturnedByEnemiesSound.decode(protocolBuffer) as SoundResource?
        obj.flagTakeSound = codec_flagTakeSound.decode(protocolBuffer) as SoundResource
        obj.flagTakenByEnemiesSound = codec_flagTakenByEnemiesSound.decode(protocolBuffer) as SoundResource?
        obj.winSound = codec_winSound.decode(protocolBuffer) as SoundResource
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // Null is rejected with a plain Exception, and a value of the wrong type fails the cast
        // below with ClassCastException.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val obj = value as CaptureTheFlagSoundFX

        // This order mirrors decode field by field. Adding a sound means placing it at the same
        // position in the fields, init, decode and encode.
        codec_enemiesWinSound.encode(protocolBuffer, obj.enemiesWinSound)
        codec_flagDropSound.encode(protocolBuffer, obj.flagDropSound)
        codec_flagDroppedByEnemiesSound.encode(protocolBuffer, obj.flagDroppedByEnemiesSound)
        codec_flagReturnSound.encode(protocolBuffer, obj.flagReturnSound)
        codec_flagReturnedByEnemiesSound.encode(protocolBuffer, obj.flagReturnedByEnemiesSound)
        codec_flagTakeSound.encode(protocolBuffer, obj.flagTakeSound)
        codec_flagTakenByEnemiesSound.encode(protocolBuffer, obj.flagTakenByEnemiesSound)
        codec_winSound.encode(protocolBuffer, obj.winSound)
    }
}
