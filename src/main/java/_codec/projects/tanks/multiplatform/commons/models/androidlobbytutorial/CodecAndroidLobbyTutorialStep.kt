/*
 * Converts AndroidLobbyTutorialStep to and from one int in the protocol buffer, using a fixed code
 * table held in step. decode passes the int it reads through that table. encode searches the same
 * table for the code whose step equals the value, so both directions share one mapping, and
 * changing step changes the codes in both. The table covers 0 to 67 except 33, plus the three
 * highest int values.
 */
package _codec.projects.tanks.multiplatform.commons.models.androidlobbytutorial

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

class CodecAndroidLobbyTutorialStep : ICodec {

    override fun init(protocol: IProtocol) {
    }

    /**
     * An int with no entry in step, such as 33 or 68, makes decode throw rather than return null.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any? = step(protocolBuffer.buffer.readInt())

    /**
     * This is the only place the code-to-step mapping is defined, and encode calls it once for
     * each candidate code. Any code added here must lie inside the ranges encode scans, or encode
     * will never find it.
     */
    private fun step(code: Int): AndroidLobbyTutorialStep {
        return when(code) {
            0 -> AndroidLobbyTutorialStep.STARTED
            1 -> AndroidLobbyTutorialStep.OPEN_SUPPLIES_1
            2 -> AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS_ADD_CRY
            3 -> AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS
            4 -> AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE
            5 -> AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1
            6 -> AndroidLobbyTutorialStep.START_BATTLE_1
            7 -> AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1
            8 -> AndroidLobbyTutorialStep.OPEN_TURRETS
            9 -> AndroidLobbyTutorialStep.CHOOSE_TURRET_ADD_CRY
            10 -> AndroidLobbyTutorialStep.CHOOSE_TURRET
            11 -> AndroidLobbyTutorialStep.BUY_TURRET
            12 -> AndroidLobbyTutorialStep.CONFIRM_TURRET_PURCHASE
            13 -> AndroidLobbyTutorialStep.OPEN_TURRET_UPGRADE
            14 -> AndroidLobbyTutorialStep.UPGRADE_TURRET_ADD_CRY
            15 -> AndroidLobbyTutorialStep.UPGRADE_TURRET
            16 -> AndroidLobbyTutorialStep.SPEED_UP_TURRET_UPGRADE
            17 -> AndroidLobbyTutorialStep.OPEN_SUPPLIES_2
            18 -> AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS_ADD_CRY
            19 -> AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS
            20 -> AndroidLobbyTutorialStep.CONFIRM_2_REPAIR_KITS_PURCHASE
            21 -> AndroidLobbyTutorialStep.GO_TO_BATTLE_MODES_SCREEN
            22 -> AndroidLobbyTutorialStep.CHOOSE_POINTS_CONTROL_MODE
            23 -> AndroidLobbyTutorialStep.START_BATTLE_2
            24 -> AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2
            25 -> AndroidLobbyTutorialStep.OPEN_HULLS
            26 -> AndroidLobbyTutorialStep.CHOOSE_HULL
            27 -> AndroidLobbyTutorialStep.BUY_HULL_1
            28 -> AndroidLobbyTutorialStep.GO_TO_CRYSTALS_SHOP
            29 -> AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK_ADD_COINS
            30 -> AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK
            31 -> AndroidLobbyTutorialStep.CONFIRM_CRYSTALS_PURCHASE
            32 -> AndroidLobbyTutorialStep.PRESS_BACK_BUTTON
            // Codes jump from 32 to 34: 33 has no entry and reaches the else branch, which is why
            // encode skips it.
            34 -> AndroidLobbyTutorialStep.BUY_HULL_2
            35 -> AndroidLobbyTutorialStep.CONFIRM_HULL_PURCHASE
            36 -> AndroidLobbyTutorialStep.COMPENSATE_CRYSTALS_FOR_SKIPPING_STEPS
            37 -> AndroidLobbyTutorialStep.OPEN_HULL_UPGRADE
            38 -> AndroidLobbyTutorialStep.UPGRADE_HULL
            39 -> AndroidLobbyTutorialStep.GO_TO_SUPPLIES_SECTION
            40 -> AndroidLobbyTutorialStep.BUY_REPAIR_KIT
            41 -> AndroidLobbyTutorialStep.CONFIRM_REPAIR_KIT_PURCHASE
            42 -> AndroidLobbyTutorialStep.GO_TO_PROTECTION_SECTION
            43 -> AndroidLobbyTutorialStep.CHOOSE_PROTECTION
            44 -> AndroidLobbyTutorialStep.BUY_PROTECTION
            45 -> AndroidLobbyTutorialStep.CONFIRM_PROTECTION_PURCHASE
            46 -> AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_5
            47 -> AndroidLobbyTutorialStep.START_BATTLE_3
            48 -> AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
            49 -> AndroidLobbyTutorialStep.CHOOSE_NICKNAME
            50 -> AndroidLobbyTutorialStep.CONFIRM_NICKNAME
            51 -> AndroidLobbyTutorialStep.GO_TO_QUESTS_1
            52 -> AndroidLobbyTutorialStep.GET_QUEST_REWARD_1
            53 -> AndroidLobbyTutorialStep.GO_TO_QUESTS_2
            54 -> AndroidLobbyTutorialStep.GET_QUEST_REWARD_2
            55 -> AndroidLobbyTutorialStep.GO_TO_DAILY_QUESTS
            56 -> AndroidLobbyTutorialStep.GET_QUEST_REWARD_3
            57 -> AndroidLobbyTutorialStep.GO_TO_MAIN_QUESTS
            58 -> AndroidLobbyTutorialStep.GET_QUEST_REWARD_4
            59 -> AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_2
            60 -> AndroidLobbyTutorialStep.GO_TO_QUESTS_3
            61 -> AndroidLobbyTutorialStep.GET_QUEST_REWARD_5
            62 -> AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_3
            63 -> AndroidLobbyTutorialStep.GO_TO_QUESTS_4
            64 -> AndroidLobbyTutorialStep.GET_QUEST_REWARD_6
            65 -> AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_4
            66 -> AndroidLobbyTutorialStep.GO_TO_QUESTS_5
            67 -> AndroidLobbyTutorialStep.GET_QUEST_REWARD_7
            // The last three steps sit at the top of the int range, at Integer.MAX_VALUE minus 2,
            // 1 and 0, apart from the sequential codes.
            Integer.MAX_VALUE - 2 -> AndroidLobbyTutorialStep.COMPLETE
            Integer.MAX_VALUE - 1 -> AndroidLobbyTutorialStep.SKIPPED
            Integer.MAX_VALUE -> AndroidLobbyTutorialStep.DISABLED
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    /**
     * Finds the code by a linear scan over 0 to 67 and then the top three ints, skipping 33, so it
     * makes up to 70 step calls. For COMPLETE, the 67 low codes fail, then Integer.MAX_VALUE - 2
     * matches and is written. A constant absent from step matches nothing, and first throws
     * NoSuchElementException.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A non-null object of another type fails this cast with ClassCastException before
        // anything is written.
        val enumObj = obj as AndroidLobbyTutorialStep
        // The value written is the step's code, the one decode reads: the codes are not in the
        // enum's declaration order.
        protocolBuffer.buffer.writeInt(((0..67) + (Integer.MAX_VALUE - 2..Integer.MAX_VALUE)).first { it != 33 && step(it) == enumObj })
    }

}
