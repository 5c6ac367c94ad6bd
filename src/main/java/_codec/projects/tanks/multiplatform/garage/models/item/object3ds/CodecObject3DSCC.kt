/*
 * Serializes Object3DSCC as a single long, its resourceId, which is read from and written to the
 * buffer directly.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.object3ds

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC

class CodecObject3DSCC : ICodec {
    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val object3DSCC = Object3DSCC()
        object3DSCC.resourceId = protocolBuffer.buffer.readLong()
        return object3DSCC
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        // Null throws before anything is written, so the buffer only gets the eight bytes for a
        // real object.
        if (protocolObject == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val object3DSCC = protocolObject as Object3DSCC
        protocolBuffer.buffer.writeLong(object3DSCC.resourceId)
    }

    /**
     * init is empty because no sub-codec is used, so decode and encode work even if init is never
     * called.
     */
    override fun init(protocol: IProtocol) {
    }
}
