/*
 * Writes and reads a RadarCC as two raw floats, enterRange then exitRange, with no header or
 * length. No other codecs are needed, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.radar

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.radar.RadarCC

class CodecRadarCC : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = RadarCC()
        obj.enterRange = protocolBuffer.buffer.readFloat()
        obj.exitRange = protocolBuffer.buffer.readFloat()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val obj = value as RadarCC
        // This order must mirror decode, and swapping it would quietly exchange the two ranges on
        // the other side.
        protocolBuffer.buffer.writeFloat(obj.enterRange)
        protocolBuffer.buffer.writeFloat(obj.exitRange)
    }
}
