/*
 * Maps MatchmakingMode values to and from a plain int on the wire. encode writes the constant's
 * ordinal, and decode looks the int up in a fixed table of codes 0 to 10. It needs no sub-codecs,
 * so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.queue

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

class CodecMatchmakingMode : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val id = protocolBuffer.buffer.readInt()
        // Codes outside 0 to 10 raise an exception instead of falling back to a default, so a code
        // of 11 fails here.
        return when (id) {
            0 -> MatchmakingMode.TEAM_MODE
            1 -> MatchmakingMode.DM_ONLY
            2 -> MatchmakingMode.TDM_ONLY
            3 -> MatchmakingMode.CTF_ONLY
            4 -> MatchmakingMode.CP_ONLY
            5 -> MatchmakingMode.SGE_ONLY
            6 -> MatchmakingMode.AS_ONLY
            7 -> MatchmakingMode.RUGBY_ONLY
            8 -> MatchmakingMode.TJR_ONLY
            9 -> MatchmakingMode.JGR_ONLY
            10 -> MatchmakingMode.HOLIDAY
            else -> throw Exception("Enum item not found for code $id")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, code: Any?) {
        if (code == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        code as MatchmakingMode
        // A round trip holds only while the enum's declaration order matches the decode table
        // above.
        protocolBuffer.buffer.writeInt(code.ordinal)
    }
}
