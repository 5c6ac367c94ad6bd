/*
 * Converts a PerformanceCC to and from a ProtocolBuffer. Float and int fields go straight to the
 * underlying buffer, and each indicator color string is handed to a String codec that the protocol
 * supplies. init must run before decode or encode, because the six lateinit codec fields are only
 * assigned there. decode and encode must walk the fields in exactly the same order, because
 * nothing marks where a field begins. Moving one read or write shifts every later value.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.performance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.performance.PerformanceCC

public class CodecPerformanceCC : ICodec {

    /**
     * Each indicator color string has its own codec field, filled in by init. Using these fields
     * before init has run throws an UninitializedPropertyAccessException.
     */
    private lateinit var codec_indicatorHighFPSColor: ICodec

    private lateinit var codec_indicatorHighPingColor: ICodec

    private lateinit var codec_indicatorLowFPSColor: ICodec

    private lateinit var codec_indicatorLowPingColor: ICodec

    private lateinit var codec_indicatorVeryHighPingColor: ICodec

    private lateinit var codec_indicatorVeryLowFPSColor: ICodec

    override fun init(protocol: IProtocol) {
        // All six lookups use the same String type info. The true flag is passed the same way each
        // time, and decode casts each result to String?, so any color may come back null.
        codec_indicatorHighFPSColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorHighPingColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorLowFPSColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorLowPingColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorVeryHighPingColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorVeryLowFPSColor = protocol.getCodec(TypeCodecInfo(String::class, true))
    }

    /**
     * Builds a new PerformanceCC by reading values in wire order: five alert floats, six indicator
     * pairs, then the quality group.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = PerformanceCC()
        res.alertFPSRatioThreshold = protocolBuffer.buffer.readFloat()
        res.alertFPSThreshold = protocolBuffer.buffer.readFloat()
        res.alertMinTestTime = protocolBuffer.buffer.readFloat()
        res.alertPingRatioThreshold = protocolBuffer.buffer.readFloat()
        res.alertPingThreshold = protocolBuffer.buffer.readFloat()
        // Each indicator is read as an int threshold followed at once by its color string. This
        // pairing must match encode, where each writeInt is followed by the matching color codec.
        res.indicatorHighFPS = protocolBuffer.buffer.readInt()
        res.indicatorHighFPSColor = codec_indicatorHighFPSColor.decode(protocolBuffer) as String?
        res.indicatorHighPing = protocolBuffer.buffer.readInt()
        res.indicatorHighPingColor = codec_indicatorHighPingColor.decode(protocolBuffer) as String?
        res.indicatorLowFPS = protocolBuffer.buffer.readInt()
        res.indicatorLowFPSColor = codec_indicatorLowFPSColor.decode(protocolBuffer) as String?
        res.indicatorLowPing = protocolBuffer.buffer.readInt()
        res.indicatorLowPingColor = codec_indicatorLowPingColor.decode(protocolBuffer) as String?
        res.indicatorVeryHighPing = protocolBuffer.buffer.readInt()
        res.indicatorVeryHighPingColor = codec_indicatorVeryHighPingColor.decode(protocolBuffer) as String?
        res.indicatorVeryLowFPS = protocolBuffer.buffer.readInt()
        res.indicatorVeryLowFPSColor = codec_indicatorVeryLowFPSColor.decode(protocolBuffer) as String?
        res.qualityFPSThreshold = protocolBuffer.buffer.readFloat()
        res.qualityIdleTime = protocolBuffer.buffer.readFloat()
        // qualityMaxAttempts is the only int in the quality group and sits between floats. It must
        // stay paired with the writeInt in encode, or the remaining floats would be read from the
        // wrong bytes.
        res.qualityMaxAttempts = protocolBuffer.buffer.readInt()
        res.qualityRatioThreshold = protocolBuffer.buffer.readFloat()
        res.qualityTestTime = protocolBuffer.buffer.readFloat()
        res.qualityVisualizationSpeed = protocolBuffer.buffer.readFloat()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // A null value is rejected rather than encoded, so this codec never writes a null marker
        // for the whole object.
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // Passing any other type fails here with a ClassCastException, before anything is written.
        val obj = `object` as PerformanceCC
        protocolBuffer.buffer.writeFloat(obj.alertFPSRatioThreshold)
        protocolBuffer.buffer.writeFloat(obj.alertFPSThreshold)
        protocolBuffer.buffer.writeFloat(obj.alertMinTestTime)
        protocolBuffer.buffer.writeFloat(obj.alertPingRatioThreshold)
        protocolBuffer.buffer.writeFloat(obj.alertPingThreshold)
        protocolBuffer.buffer.writeInt(obj.indicatorHighFPS)
        // The color string is written through its codec, so its layout and null handling are set
        // by that codec and not by this class.
        codec_indicatorHighFPSColor.encode(protocolBuffer, obj.indicatorHighFPSColor)
        protocolBuffer.buffer.writeInt(obj.indicatorHighPing)
        codec_indicatorHighPingColor.encode(protocolBuffer, obj.indicatorHighPingColor)
        protocolBuffer.buffer.writeInt(obj.indicatorLowFPS)
        codec_indicatorLowFPSColor.encode(protocolBuffer, obj.indicatorLowFPSColor)
        protocolBuffer.buffer.writeInt(obj.indicatorLowPing)
        codec_indicatorLowPingColor.encode(protocolBuffer, obj.indicatorLowPingColor)
        protocolBuffer.buffer.writeInt(obj.indicatorVeryHighPing)
        codec_indicatorVeryHighPingColor.encode(protocolBuffer, obj.indicatorVeryHighPingColor)
        protocolBuffer.buffer.writeInt(obj.indicatorVeryLowFPS)
        codec_indicatorVeryLowFPSColor.encode(protocolBuffer, obj.indicatorVeryLowFPSColor)
        protocolBuffer.buffer.writeFloat(obj.qualityFPSThreshold)
        protocolBuffer.buffer.writeFloat(obj.qualityIdleTime)
        // Written as an int to match the readInt in decode.
        protocolBuffer.buffer.writeInt(obj.qualityMaxAttempts)
        protocolBuffer.buffer.writeFloat(obj.qualityRatioThreshold)
        protocolBuffer.buffer.writeFloat(obj.qualityTestTime)
        protocolBuffer.buffer.writeFloat(obj.qualityVisualizationSpeed)
    }
}
