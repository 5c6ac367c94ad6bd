/*
 * Serializes a Vector3 as three consecutive floats in x, y, z order, so encode and decode must
 * keep the same order to round-trip.
 */
package alternativa.init

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class Vector3Codec : ICodec {

    /**
     * This codec needs nothing from the protocol.
     */
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val out = Vector3()
        out.x = protocolBuffer.buffer.readFloat()
        out.y = protocolBuffer.buffer.readFloat()
        out.z = protocolBuffer.buffer.readFloat()
        return out
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected; optional fields must be marked so this codec is not called with null.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // Any non-Vector3 object fails the cast here.
        val vec = obj as Vector3
        protocolBuffer.buffer.writeFloat(vec.x)
        protocolBuffer.buffer.writeFloat(vec.y)
        protocolBuffer.buffer.writeFloat(vec.z)
    }

}
