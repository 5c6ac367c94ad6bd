/*
 * Writes a Range as two raw ints, max first and then min, and reads them back in that same order.
 * Changing the order on only one side would swap the bounds.
 */
package _codec.projects.tanks.multiplatform.battleservice

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battleservice.Range

class CodecRange : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        return Range().apply {
            this.max = protocolBuffer.buffer.readInt()
            this.min = protocolBuffer.buffer.readInt()
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A null was rejected above, and any other non-Range object fails this cast.
        obj as Range
        protocolBuffer.buffer.writeInt(obj.max)
        protocolBuffer.buffer.writeInt(obj.min)
    }

}
