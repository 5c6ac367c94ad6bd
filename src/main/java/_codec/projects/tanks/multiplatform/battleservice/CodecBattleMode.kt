/*
 * Converts battle modes to and from a single int on the wire. Decode maps codes 0 to 9 through a
 * fixed table, while encode writes the enum ordinal. The two directions agree only while
 * BattleMode declares its constants in the table's order, so reordering or inserting constants
 * changes what is sent.
 */
package _codec.projects.tanks.multiplatform.battleservice

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battleservice.BattleMode

class CodecBattleMode : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Any code outside 0..9, such as 10 or -1, throws rather than yielding a default mode.
        return when (code) {
            0 -> BattleMode.DM
            1 -> BattleMode.TDM
            2 -> BattleMode.CTF
            3 -> BattleMode.CP
            4 -> BattleMode.AS
            5 -> BattleMode.RUGBY
            6 -> BattleMode.SUR
            7 -> BattleMode.JGR
            8 -> BattleMode.TJR
            9 -> BattleMode.SGE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A non-null object that is not a BattleMode fails this cast with a ClassCastException.
        val code = (obj as BattleMode).ordinal
        protocolBuffer.buffer.writeInt(code)
    }
}
