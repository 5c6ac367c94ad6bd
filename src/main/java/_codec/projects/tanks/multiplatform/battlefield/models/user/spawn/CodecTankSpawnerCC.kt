/*
 * Encodes a TankSpawnerCC as a single short, the incarnationId, read and written directly on the
 * underlying buffer with no sub-codecs, which is why init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.spawn

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerCC

class CodecTankSpawnerCC : ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = TankSpawnerCC()
        // Consumes exactly two bytes, so incarnationId must fit the signed 16-bit range.
        res.incarnationId = protocolBuffer.buffer.readShort()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val data = obj as TankSpawnerCC
        protocolBuffer.buffer.writeShort(data.incarnationId)
    }

    override fun init(protocol: IProtocol) {

    }
}
