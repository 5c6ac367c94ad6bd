/*
 * Maps ClanPermission values to and from a single Int, reading through a fixed table of codes 0 to
 * 6 and writing the ordinal. The table must agree with the enum's declaration order, or a decoded
 * value will differ from the one encoded.
 */
package _codec.projects.tanks.multiplatform.clans.clan.permissions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.clans.clan.permissions.ClanPermission

class CodecClanPermission : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val readInt = protocolBuffer.buffer.readInt()
        when (readInt) {
            0 -> return ClanPermission.SUPREME_COMMANDER
            1 -> return ClanPermission.COMMANDER
            2 -> return ClanPermission.OFFICER
            3 -> return ClanPermission.SERGEANT
            4 -> return ClanPermission.VETERAN
            5 -> return ClanPermission.PRIVATE
            6 -> return ClanPermission.NOVICE
            else ->throw Exception("Enum item not found for code " + readInt)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // For example, decoding code 6 gives NOVICE, and encoding NOVICE writes its ordinal, which
        // is 6 only if NOVICE is declared seventh.
        val ordinal = (obj as ClanPermission).ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }

    override fun init(protocol: IProtocol) {

    }
}
