/*
 * Carries a battle team as an int code. Decoding maps RED to 0, BLUE to 1 and NONE to 2, while
 * encoding sends the enum ordinal. Both ends stay consistent only while BattleTeam declares its
 * constants in that order.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.battle.team

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecBattleTeam : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Unknown codes such as 3 throw instead of falling back to NONE.
        return when (code) {
            0 -> BattleTeam.RED
            1 -> BattleTeam.BLUE
            2 -> BattleTeam.NONE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val code = (obj as BattleTeam).ordinal
        protocolBuffer.buffer.writeInt(code)
    }

}
