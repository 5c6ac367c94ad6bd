/*
 * Converts a DictatorUltimateCC to and from a ProtocolBuffer as a fixed sequence of seven fields.
 * init must run first, because it fetches from the protocol the sub-codecs that decode and encode
 * use for the sound and texture fields, while the three doubles go straight to the underlying
 * buffer. decode and encode walk the fields in the same order, so any reordering on one side must
 * be mirrored on the other.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.DictatorUltimateCC

class CodecDictatorUltimateCC : ICodec {

    private lateinit var codec_activationSound: ICodec

    private lateinit var codec_beam: ICodec

    private lateinit var codec_star: ICodec

    private lateinit var codec_wave: ICodec

    @Suppress("UNCHECKED_CAST")
    override fun init(protocol: IProtocol) {
        codec_activationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_beam = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        // beam, star and wave share the TextureResource type, but each field gets its own codec
        // lookup.
        codec_star = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_wave = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = DictatorUltimateCC()
        // The stream order is the sound, the beam texture, two beam scales, the star and wave
        // textures, then waveSize. A decoded value of the wrong type throws ClassCastException at
        // its cast.
        obj.activationSound = codec_activationSound.decode(protocolBuffer) as SoundResource
        obj.beam = codec_beam.decode(protocolBuffer) as TextureResource
        obj.beamScale = protocolBuffer.buffer.readDouble()
        obj.secondaryBeamScale = protocolBuffer.buffer.readDouble()
        obj.star = codec_star.decode(protocolBuffer) as TextureResource
        obj.wave = codec_wave.decode(protocolBuffer) as TextureResource
        obj.waveSize = protocolBuffer.buffer.readDouble()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null value is rejected before anything is written.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = value as DictatorUltimateCC
        codec_activationSound.encode(protocolBuffer, obj.activationSound)
        codec_beam.encode(protocolBuffer, obj.beam)
        protocolBuffer.buffer.writeDouble(obj.beamScale)
        protocolBuffer.buffer.writeDouble(obj.secondaryBeamScale)
        codec_star.encode(protocolBuffer, obj.star)
        codec_wave.encode(protocolBuffer, obj.wave)
        protocolBuffer.buffer.writeDouble(obj.waveSize)
    }
}
