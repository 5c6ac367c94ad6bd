/*
 * Maps ClanAction values to and from a single Int in the buffer. decode uses an explicit code
 * table, but encode writes the enum ordinal. A value therefore round-trips only when this table
 * matches the declaration order of ClanAction. init has nothing to resolve.
 */
package _codec.projects.tanks.multiplatform.clans.clan.permissions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.clans.clan.permissions.ClanAction

class CodecClanAction : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val readInt = protocolBuffer.buffer.readInt()
        // Any code outside 0 to 7, such as 8 or -1, throws instead of returning a default.
        when (readInt) {
            0 -> return ClanAction.DELETE_CLAN
            1 -> return ClanAction.PERMISSION_DISTRIBUTION
            2 -> return ClanAction.REMOVE_FROM_CLAN
            3 -> return ClanAction.ADDING_TO_CLAN
            4 -> return ClanAction.ACCESS_BLOCK
            5 -> return ClanAction.BATTLE_GROUPS
            6 -> return ClanAction.INVITE_TO_CLAN
            7 -> return ClanAction.EDIT_PROFILE
            else ->throw Exception("Enum item not found for code " + readInt)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val ordinal = (obj as ClanAction).ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }

    override fun init(protocol: IProtocol) {

    }
}
