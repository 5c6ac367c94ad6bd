/*
 * Converts a ClanCreateCC to and from a protocol buffer as a single int holding the minimum rank
 * for creating a clan. Init is empty because no other codec is involved.
 */
package _codec.projects.tanks.multiplatform.clans.space.createclan

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.clans.space.createclan.ClanCreateCC

class CodecClanCreateCC: ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ClanCreateCC()
        cc.minRankForCreateClan = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object raises an exception instead of being written, and an object of any other
        // type fails at the cast below.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as ClanCreateCC
        protocolBuffer.buffer.writeInt(cc.minRankForCreateClan)
    }

    override fun init(protocol: IProtocol) {
    }
}
