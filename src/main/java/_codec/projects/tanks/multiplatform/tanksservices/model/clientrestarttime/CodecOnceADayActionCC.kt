/*
 * Converts OnceADayActionCC to and from the protocol buffer as a single int field,
 * todayRestartTime, read and written directly on the underlying buffer without a nested codec.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.clientrestarttime

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.tanksservices.model.clientrestarttime.OnceADayActionCC

class CodecOnceADayActionCC : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val component = OnceADayActionCC()
        component.todayRestartTime = protocolBuffer.buffer.readInt()
        return component
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            // A null object cannot be encoded because nothing is written ahead of the int to mark
            // absence, and decode always reads one int.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val component = obj as OnceADayActionCC
        protocolBuffer.buffer.writeInt(component.todayRestartTime)
    }

    override fun init(protocol: IProtocol) {
    }
}
