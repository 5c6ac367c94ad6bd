/*
 * Maps a HornetUltimateCC onto a ProtocolBuffer and back using only sub-codecs: one for a Boolean
 * flag, two for sounds and one for a ring texture. init must be called before decode or encode,
 * because it fills the lateinit codec fields from the protocol, and an earlier call fails on an
 * uninitialised property. Both directions handle the fields in the order effectEnabled,
 * effectStartSound, ring, sonarSound, which fixes the wire layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.HornetUltimateCC

class CodecHornetUltimateCC : ICodec {

    private lateinit var codec_effectEnabled: ICodec

    private lateinit var codec_effectStartSound: ICodec

    private lateinit var codec_ring: ICodec

    private lateinit var codec_sonarSound: ICodec

    @Suppress("UNCHECKED_CAST")
    override fun init(protocol: IProtocol) {
        // The Boolean flag also goes through a protocol codec instead of a direct buffer read, so
        // its byte form is whatever that codec defines.
        codec_effectEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_effectStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_ring = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_sonarSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = HornetUltimateCC()
        obj.effectEnabled = codec_effectEnabled.decode(protocolBuffer) as Boolean
        obj.effectStartSound = codec_effectStartSound.decode(protocolBuffer) as SoundResource
        obj.ring = codec_ring.decode(protocolBuffer) as TextureResource
        obj.sonarSound = codec_sonarSound.decode(protocolBuffer) as SoundResource
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = value as HornetUltimateCC
        codec_effectEnabled.encode(protocolBuffer, obj.effectEnabled)
        codec_effectStartSound.encode(protocolBuffer, obj.effectStartSound)
        codec_ring.encode(protocolBuffer, obj.ring)
        codec_sonarSound.encode(protocolBuffer, obj.sonarSound)
    }
}
