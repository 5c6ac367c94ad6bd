/*
 * Maps UserNotifierCC to a single long, currentUserId, read and written directly on the underlying
 * buffer; no sub-codecs are needed, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.listener

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.tanksservices.model.listener.UserNotifierCC

class CodecUserNotifierCC : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val component = UserNotifierCC()
        component.currentUserId = protocolBuffer.buffer.readLong()
        return component
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            // Null is refused because there would be no value to write, while decode always reads
            // one long.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val component = obj as UserNotifierCC
        protocolBuffer.buffer.writeLong(component.currentUserId)
    }

    override fun init(protocol: IProtocol) {
    }
}
