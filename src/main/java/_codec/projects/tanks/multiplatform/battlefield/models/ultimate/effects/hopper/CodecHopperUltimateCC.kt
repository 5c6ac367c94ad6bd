/*
 * Serialises a HopperUltimateCC to a ProtocolBuffer and back. init has to run before either
 * direction, because it stores the sound and texture sub-codecs taken from the protocol. Three
 * floats sit between those two resource fields, and a double follows the wave texture; all four
 * are written to and read from the raw buffer directly. The encode order must match the decode
 * order exactly, since encode writes no field markers.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateCC

class CodecHopperUltimateCC : ICodec {

    private lateinit var codec_activationSound: ICodec

    private lateinit var codec_wave: ICodec

    @Suppress("UNCHECKED_CAST")
    override fun init(protocol: IProtocol) {
        codec_activationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_wave = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = HopperUltimateCC()
        obj.activationSound = codec_activationSound.decode(protocolBuffer) as SoundResource
        // jumpVelocity, maxValidAngleZ and radius are floats, while waveSize is a double. Reading
        // one width in place of the other would misalign every later field.
        obj.jumpVelocity = protocolBuffer.buffer.readFloat()
        obj.maxValidAngleZ = protocolBuffer.buffer.readFloat()
        obj.radius = protocolBuffer.buffer.readFloat()
        obj.wave = codec_wave.decode(protocolBuffer) as TextureResource
        obj.waveSize = protocolBuffer.buffer.readDouble()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = value as HopperUltimateCC
        codec_activationSound.encode(protocolBuffer, obj.activationSound)
        protocolBuffer.buffer.writeFloat(obj.jumpVelocity)
        protocolBuffer.buffer.writeFloat(obj.maxValidAngleZ)
        protocolBuffer.buffer.writeFloat(obj.radius)
        codec_wave.encode(protocolBuffer, obj.wave)
        protocolBuffer.buffer.writeDouble(obj.waveSize)
    }
}
