/*
 * Serializes a DroneSFXCC holding only its activation sound, passing the value to a SoundResource
 * codec that init fetches from the protocol, so init must run first.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.drone.DroneSFXCC

class CodecDroneSFXCC : ICodec {
    private lateinit var codec_activationSound: ICodec

    override fun init(protocol: IProtocol) {
        // The false flag requests a non-optional codec, unlike the sounds in CodecCrisisSoundCC,
        // and decode therefore casts to a non-null SoundResource.
        codec_activationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = DroneSFXCC()
        result.activationSound = codec_activationSound.decode(protocolBuffer) as SoundResource

        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as DroneSFXCC

        codec_activationSound.encode(protocolBuffer, data.activationSound)

    }
}
