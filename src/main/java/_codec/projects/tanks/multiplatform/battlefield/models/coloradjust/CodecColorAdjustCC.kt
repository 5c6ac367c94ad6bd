/*
 * Encodes and decodes colour adjustment settings made of four `ColorAdjustParams` groups: frost
 * and heat, each in an HW and a Soft form. `init` takes one non-optional `ColorAdjustParams` codec
 * per group from the protocol. `decode` and `encode` then hand the buffer to those codecs one
 * after another, so each group's data directly follows the previous group's. The group order
 * frostHW, frostSoft, heatHW, heatSoft must be the same on both sides.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.coloradjust

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustCC
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams

class CodecColorAdjustCC : ICodec {
    private lateinit var codec_frostParamsHW: ICodec
    private lateinit var codec_frostParamsSoft: ICodec
    private lateinit var codec_heatParamsHW: ICodec
    private lateinit var codec_heatParamsSoft: ICodec

    override fun init(protocol: IProtocol) {
        
        
        // All four lookups ask for the same type info, and a separate field holds the result for
        // each group. The `false` flag makes each group required, which matches the non-null casts
        // in `decode`.
        codec_frostParamsHW = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
        
        
        codec_frostParamsSoft = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
        
        
        codec_heatParamsHW = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
        
        
        codec_heatParamsSoft = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val decodedColorAdjustCC = ColorAdjustCC()
        
        
        decodedColorAdjustCC.frostParamsHW = codec_frostParamsHW.decode(protocolBuffer) as ColorAdjustParams
        
        
        decodedColorAdjustCC.frostParamsSoft = codec_frostParamsSoft.decode(protocolBuffer) as ColorAdjustParams
        
        
        decodedColorAdjustCC.heatParamsHW = codec_heatParamsHW.decode(protocolBuffer) as ColorAdjustParams
        
        
        decodedColorAdjustCC.heatParamsSoft = codec_heatParamsSoft.decode(protocolBuffer) as ColorAdjustParams
        
        return decodedColorAdjustCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, encodableObject: Any?) {
        // The cast to `ColorAdjustCC` throws `ClassCastException` for any other type before
        // anything is written.
        if (encodableObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val colorAdjustCC = encodableObject as ColorAdjustCC
        
        codec_frostParamsHW.encode(protocolBuffer, colorAdjustCC.frostParamsHW)
        
        codec_frostParamsSoft.encode(protocolBuffer, colorAdjustCC.frostParamsSoft)
        
        codec_heatParamsHW.encode(protocolBuffer, colorAdjustCC.heatParamsHW)
        
        codec_heatParamsSoft.encode(protocolBuffer, colorAdjustCC.heatParamsSoft)
        
    }
}
