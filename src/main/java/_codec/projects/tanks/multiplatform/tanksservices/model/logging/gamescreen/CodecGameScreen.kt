/*
 * Serialises GameScreen constants for the protocol as a single int. encode writes the ordinal, and
 * decode reads one int and picks the constant from a table of thirteen codes, 0 to 12. A value
 * survives a round trip only when its ordinal equals its code in that table, so the enum's
 * declaration order and this table must change together.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.gamescreen

import alternativa.protocol.IProtocol

class CodecGameScreen : alternativa.protocol.ICodec {
    override fun encode(protocolBuffer: alternativa.protocol.ProtocolBuffer, obj: Any?) {
        // Null is rejected up front because the ordinal read below needs a real constant; the cast
        // after it throws for an object that is not a GameScreen.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val enumObject = obj as projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen
        val code = enumObject.ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: alternativa.protocol.ProtocolBuffer): Any? {
        // Example: reading 3 returns GARAGE and reading 12 returns NEWS, while 13 or -1 falls to
        // the else branch and throws with the code in the message.
        val code = protocolBuffer.buffer.readInt()
        when (code) {
            0 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.SHOP
            1 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.QUESTS
            2 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.BATTLE_SELECT
            3 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.GARAGE
            4 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.FRIENDS
            5 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.SETTINGS
            6 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.BATTLE
            7 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.STATISTICS
            8 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.EXIT_GAME
            9 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.CLAN
            10 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.MATCHMAKING
            11 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.LOBBY
            12 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen.NEWS
            else -> throw Exception("Enum item not found for code " + code)
        }
    }
}
