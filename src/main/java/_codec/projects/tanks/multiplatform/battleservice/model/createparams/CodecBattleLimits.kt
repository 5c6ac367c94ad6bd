/*
 * Encodes battle limits as two consecutive ints, scoreLimit then timeLimitInSec, and decodes them
 * in the same order into a new BattleLimits. This field order is the whole wire format, so both
 * sides must keep it.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.createparams

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits

class CodecBattleLimits : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        return BattleLimits().apply {
            // Reads are positional: the first int is always taken as scoreLimit.
            this.scoreLimit = protocolBuffer.buffer.readInt()
            this.timeLimitInSec = protocolBuffer.buffer.readInt()
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as BattleLimits
        protocolBuffer.buffer.writeInt(obj.scoreLimit)
        protocolBuffer.buffer.writeInt(obj.timeLimitInSec)
    }

}
