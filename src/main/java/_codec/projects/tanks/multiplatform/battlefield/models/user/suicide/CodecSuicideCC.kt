/*
 * Converts the suicide model's configuration to and from the protocol buffer as one int holding
 * suicideDelayMS. There are no nested codecs, so init has nothing to resolve.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.suicide

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.suicide.SuicideCC

class CodecSuicideCC : ICodec {
    
    override fun init(protocol: IProtocol) {
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = SuicideCC()
        res.suicideDelayMS = protocolBuffer.buffer.readInt()
        return res
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected rather than written, because the format carries only the bare
        // int and has no marker for absence.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as SuicideCC
        protocolBuffer.buffer.writeInt(castedObj.suicideDelayMS)
    }
    
}
