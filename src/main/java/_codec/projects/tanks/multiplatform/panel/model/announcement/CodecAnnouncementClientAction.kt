/*
 * Converts AnnouncementClientAction values to and from a single int in the protocol buffer. decode
 * maps a fixed table of codes 0 to 10 to the enum constants. encode writes the constant's ordinal,
 * so a value round-trips only while the enum's declaration order matches that table.
 */
package _codec.projects.tanks.multiplatform.panel.model.announcement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction

class CodecAnnouncementClientAction : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val enumValue = protocolBuffer.buffer.readInt()
        // Any code outside 0..10 falls to the else branch, which throws rather than returning
        // null.
        when (enumValue) {
            0 -> return AnnouncementClientAction.BUY_ITEM
            1 -> return AnnouncementClientAction.GOTO_BATTLE
            2 -> return AnnouncementClientAction.GOTO_SPECIAL_MISSION
            3 -> return AnnouncementClientAction.GOTO_CHALLENGE
            4 -> return AnnouncementClientAction.GOTO_GARAGE
            5 -> return AnnouncementClientAction.GOTO_GARAGE_TURRET
            6 -> return AnnouncementClientAction.GOTO_GARAGE_HULL
            7 -> return AnnouncementClientAction.GOTO_GARAGE_DRONE
            8 -> return AnnouncementClientAction.GOTO_GARAGE_PROTECTION
            9 -> return AnnouncementClientAction.GOTO_GARAGE_PAINT
            10 -> return AnnouncementClientAction.GOTO_GARAGE_SUPPLIES
            else -> throw Exception("Enum item not found for code $enumValue")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // The ordinal is used instead of the decode table, so reordering or inserting enum
        // constants would silently change the codes written.
        val codeValue = (obj as AnnouncementClientAction).ordinal
        protocolBuffer.buffer.writeInt(codeValue)
    }

    /**
     * There are no nested codecs to resolve, so there is nothing to set up here.
     */
    override fun init(protocol: IProtocol) {}
}
