/*
 * Serializes a CrisisSoundCC as three sound resources for the damage, protection and speed modes,
 * each read and written in that same order through its own SoundResource codec fetched in init.
 * Unlike the other drone codecs here, all three codecs are requested with the true flag, so any of
 * the sounds may be absent.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone.crisis

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.drone.crisis.CrisisSoundCC

class CodecCrisisSoundCC : ICodec {
    private lateinit var codec_damageModeSound: ICodec
    private lateinit var codec_protectionModeSound: ICodec
    private lateinit var codec_speedModeSound: ICodec

    override fun init(protocol: IProtocol) {
        codec_damageModeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_protectionModeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_speedModeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = CrisisSoundCC()
        // The casts are to nullable SoundResource, matching the optional codecs requested in init.
        result.damageModeSound = codec_damageModeSound.decode(protocolBuffer) as SoundResource?
        result.protectionModeSound = codec_protectionModeSound.decode(protocolBuffer) as SoundResource?
        result.speedModeSound = codec_speedModeSound.decode(protocolBuffer) as SoundResource?
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the container object must be non-null, and its individual sounds may be null and
        // are passed as they are to their optional codecs.
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as CrisisSoundCC

        codec_damageModeSound.encode(protocolBuffer, data.damageModeSound)

        codec_protectionModeSound.encode(protocolBuffer, data.protectionModeSound)

        codec_speedModeSound.encode(protocolBuffer, data.speedModeSound)
    }
}
