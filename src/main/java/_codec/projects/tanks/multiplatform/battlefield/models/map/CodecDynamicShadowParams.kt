/*
 * Converts DynamicShadowParams to and from a ProtocolBuffer as two floats followed by two ints,
 * with no nested codecs, so init has nothing to look up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams

public class CodecDynamicShadowParams : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val params = DynamicShadowParams()
        // The order is angleX, angleZ, lightColor, shadowColor. encode writes the same four values
        // in this order, so any change must be made in both methods.
        params.angleX = protocolBuffer.buffer.readFloat()
        params.angleZ = protocolBuffer.buffer.readFloat()
        params.lightColor = protocolBuffer.buffer.readInt()
        params.shadowColor = protocolBuffer.buffer.readInt()
        return params
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null input throws before any bytes are written.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val params = obj as DynamicShadowParams
        protocolBuffer.buffer.writeFloat(params.angleX)
        protocolBuffer.buffer.writeFloat(params.angleZ)
        protocolBuffer.buffer.writeInt(params.lightColor)
        protocolBuffer.buffer.writeInt(params.shadowColor)
    }
}
