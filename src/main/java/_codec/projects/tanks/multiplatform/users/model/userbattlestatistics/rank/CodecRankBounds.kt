/*
 * Converts a RankBounds to and from a protocol buffer as two ints, lowBound then topBound, written
 * directly on the buffer, so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.users.model.userbattlestatistics.rank

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

class CodecRankBounds : ICodec {

    override fun init(protocol: IProtocol) {

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = RankBounds()
        // Reads must follow encode's order; swapping them would silently exchange the two bounds.
        cc.lowBound = protocolBuffer.buffer.readInt()
        cc.topBound = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as RankBounds
        protocolBuffer.buffer.writeInt(cc.lowBound)
        protocolBuffer.buffer.writeInt(cc.topBound)
    }
}
