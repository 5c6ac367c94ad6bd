/*
 * Converts BattleSelectAction values to and from a protocol buffer as a single int. encode writes
 * the constant's ordinal, and decode maps the int it reads back through a fixed table of codes 0
 * to 4. The two agree only while the enum's declaration order matches that table.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.battlelist

import alternativa.protocol.IProtocol

class CodecBattleSelectAction : alternativa.protocol.ICodec {
    override fun encode(protocolBuffer: alternativa.protocol.ProtocolBuffer, obj: Any?) {
        // A null has no ordinal to write, so it is rejected; the message points callers to
        // @ProtocolOptional for values that may be absent.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // The cast throws ClassCastException for an object of any other type.
        val enumObject = obj as projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction
        val code = enumObject.ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: alternativa.protocol.ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        // Any code outside 0 to 4, such as 5 or a negative int, throws instead of returning null.
        when (code) {
            0 -> return projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction.SELECT_BATTLE
            1 -> return projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction.CHOOSE_MODE
            2 -> return projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction.CREATE_BATTLE
            3 -> return projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction.ENTER_TO_BATTLE
            4 -> return projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction.COPY_BATTLE_LINK
            else -> throw Exception("Enum item not found for code " + code)
        }
    }
}
