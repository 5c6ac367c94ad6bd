/*
 * Serialises an AbstractNotifier as just its userId, which is written and read as one long. decode
 * builds a fresh instance with the no-argument constructor and fills in userId, so nothing else on
 * the object makes the round trip.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier

import alternativa.protocol.IProtocol

class CodecAbstractNotifier : alternativa.protocol.ICodec {
    override fun encode(protocolBuffer: alternativa.protocol.ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val item = obj as projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier
        protocolBuffer.buffer.writeLong(item.userId)
    }

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: alternativa.protocol.ProtocolBuffer): Any? {
        val item = projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier()

        item.userId = protocolBuffer.buffer.readLong()
        return item
    }
}
