/*
 * Converts a bonus light description to and from a `ProtocolBuffer`. Three floats go straight
 * through the buffer. The colour string goes through a String codec taken from the protocol in
 * `init`, which must run first.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonuslight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.BonusLightCC

class CodecBonusLightCC : ICodec {
    private lateinit var codec_lightColor: ICodec

    override fun init(protocol: IProtocol) {
        
        
        // The `false` flag goes with the non-null String cast in `decode`, so `lightColor` is
        // expected to be present every time.
        codec_lightColor = protocol.getCodec(TypeCodecInfo(String::class, false))
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val decodedBonusLightCC = BonusLightCC()
        
        
        // The three floats come first, in the order `attenuationBegin`, `attenuationEnd`,
        // `intensity`, matching `encode`. The string is read last.
        decodedBonusLightCC.attenuationBegin = protocolBuffer.buffer.readFloat()
        
        
        decodedBonusLightCC.attenuationEnd = protocolBuffer.buffer.readFloat()
        
        
        decodedBonusLightCC.intensity = protocolBuffer.buffer.readFloat()
        
        
        decodedBonusLightCC.lightColor = codec_lightColor.decode(protocolBuffer) as String
        
        return decodedBonusLightCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, encodableObject: Any?) {
        // A null object is rejected before any float is written, so the buffer is left unchanged.
        if (encodableObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val bonusLightCC = encodableObject as BonusLightCC
        
        protocolBuffer.buffer.writeFloat(bonusLightCC.attenuationBegin)
        
        protocolBuffer.buffer.writeFloat(bonusLightCC.attenuationEnd)
        
        protocolBuffer.buffer.writeFloat(bonusLightCC.intensity)
        
        codec_lightColor.encode(protocolBuffer, bonusLightCC.lightColor)
        
    }
}
