/*
 * Converts a MapBonusLightCC to and from a protocol buffer as a float intensity followed by two
 * ColorAdjustParams values, each handled by a codec that init fetches from the protocol. init must
 * run before decode or encode, because the lateinit codec fields are unset until then. decode and
 * encode walk the fields in the same order, so reordering one side breaks the other.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.mapbonuslight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams
import projects.tanks.multiplatform.battlefield.models.mapbonuslight.MapBonusLightCC

class CodecMapBonusLightCC : ICodec {
    private lateinit var codec_hwColorAdjust: ICodec
    private lateinit var codec_softColorAdjust: ICodec

    override fun init(protocol: IProtocol) {
        codec_hwColorAdjust = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
        codec_softColorAdjust = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = MapBonusLightCC()
        obj.bonusLightIntensity = protocolBuffer.buffer.readFloat()
        obj.hwColorAdjust = codec_hwColorAdjust.decode(protocolBuffer) as ColorAdjustParams
        obj.softColorAdjust = codec_softColorAdjust.decode(protocolBuffer) as ColorAdjustParams
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null value cannot be written because this layout carries no presence marker, so it is
        // rejected, and the message points to the optional annotation instead.
        if (value == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val obj = value as MapBonusLightCC
        protocolBuffer.buffer.writeFloat(obj.bonusLightIntensity)
        // The hw adjustment is written before the soft one, matching the order decode reads them.
        codec_hwColorAdjust.encode(protocolBuffer, obj.hwColorAdjust)
        codec_softColorAdjust.encode(protocolBuffer, obj.softColorAdjust)
    }
}
