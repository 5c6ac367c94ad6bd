/*
 * Turns a lobby tutorial step into a TutorialHintMessage that holds one string resource id and two
 * dimension resource ids, named for x and y. The companion's getMessage does the whole lookup in a
 * single when expression. It builds a new value on each call. A null step, or any step without a
 * branch, gives null.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

import tanks.client.html5.mobile.lobby.components.R

/**
 * All three fields are Android resource ids from R.string and R.dimen, not text or sizes. A caller
 * has to resolve them through Resources before it can use them, so a message can be built without
 * a Context.
 */
data class TutorialHintMessage(val textRes: Int, val xRes: Int, val yRes: Int) {
    companion object {
        /**
         * The step parameter is nullable, so a caller can pass a missing current step straight
         * through. Null and every step not named in the when reach else and return null, so
         * callers must handle a null result.
         */
        fun getMessage(hint: AndroidLobbyTutorialStep?): TutorialHintMessage? {
            return when (hint) {
                // Several steps reuse the same dimension pair. OPEN_SUPPLIES_1 and OPEN_SUPPLIES_2
                // both take dp70/dp27. BUY_5_REPAIR_KITS, BUY_2_REPAIR_KITS and
                // GO_TO_BATTLE_MODES_SCREEN share dp66/dp145. Editing one of those resources moves
                // every step that uses it.
                AndroidLobbyTutorialStep.OPEN_SUPPLIES_1 -> TutorialHintMessage(R.string.lobby_tutorial_open_supplies_1, R.dimen.dp70, R.dimen.dp27)
                AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS -> TutorialHintMessage(R.string.lobby_tutorial_buy_5_repair_kits, R.dimen.dp66, R.dimen.dp145)
                AndroidLobbyTutorialStep.GO_TO_QUESTS_1 -> TutorialHintMessage(R.string.lobby_tutorial_go_to_quests_1, R.dimen.dp66, R.dimen.dp22)
                // GET_QUEST_REWARD_1, GO_TO_HOME_SCREEN_1, GET_QUEST_REWARD_2 and
                // GO_TO_DAILY_QUESTS all use dp113/dp147. GO_TO_HOME_SCREEN_2 and
                // GO_TO_HOME_SCREEN_3 share dp143/dp172.
                AndroidLobbyTutorialStep.GET_QUEST_REWARD_1 -> TutorialHintMessage(R.string.lobby_tutorial_get_quest_reward_1, R.dimen.dp113, R.dimen.dp147)
                AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1 -> TutorialHintMessage(R.string.lobby_tutorial_go_to_home_screen_1, R.dimen.dp113, R.dimen.dp147)
                AndroidLobbyTutorialStep.START_BATTLE_1 -> TutorialHintMessage(R.string.lobby_tutorial_start_battle_1, R.dimen.dp83, R.dimen.dp27)
                AndroidLobbyTutorialStep.GO_TO_QUESTS_2 -> TutorialHintMessage(R.string.lobby_tutorial_go_to_quests_2, R.dimen.dp78, R.dimen.dp38)
                AndroidLobbyTutorialStep.GET_QUEST_REWARD_2 -> TutorialHintMessage(R.string.lobby_tutorial_get_quest_reward_2, R.dimen.dp113, R.dimen.dp147)
                AndroidLobbyTutorialStep.GO_TO_DAILY_QUESTS -> TutorialHintMessage(R.string.lobby_tutorial_go_to_daily_quests, R.dimen.dp113, R.dimen.dp147)
                AndroidLobbyTutorialStep.GET_QUEST_REWARD_3 -> TutorialHintMessage(R.string.lobby_tutorial_get_quest_reward_3, R.dimen.dp258, R.dimen.dp89)
                AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_2 -> TutorialHintMessage(R.string.lobby_tutorial_go_to_home_screen_2, R.dimen.dp143, R.dimen.dp172)
                AndroidLobbyTutorialStep.OPEN_TURRETS -> TutorialHintMessage(R.string.lobby_tutorial_open_turrets, R.dimen.dp83, R.dimen.dp27)
                // CHOOSE_TURRET, BUY_TURRET, OPEN_TURRET_UPGRADE, CHOOSE_HULL, BUY_HULL_2 and
                // OPEN_HULL_UPGRADE share dp51/dp63.
                AndroidLobbyTutorialStep.CHOOSE_TURRET -> TutorialHintMessage(R.string.lobby_tutorial_choose_turret, R.dimen.dp51, R.dimen.dp63)
                AndroidLobbyTutorialStep.BUY_TURRET -> TutorialHintMessage(R.string.lobby_tutorial_buy_turret, R.dimen.dp51, R.dimen.dp63)
                AndroidLobbyTutorialStep.OPEN_TURRET_UPGRADE -> TutorialHintMessage(R.string.lobby_tutorial_open_turret_upgrade, R.dimen.dp51, R.dimen.dp63)
                // UPGRADE_TURRET and SPEED_UP_TURRET_UPGRADE share dp270/dp210.
                // CHOOSE_POINTS_CONTROL_MODE and START_BATTLE_2 share dp282/dp129.
                AndroidLobbyTutorialStep.UPGRADE_TURRET -> TutorialHintMessage(R.string.lobby_tutorial_upgrade_turret, R.dimen.dp270, R.dimen.dp210)
                AndroidLobbyTutorialStep.SPEED_UP_TURRET_UPGRADE -> TutorialHintMessage(R.string.lobby_tutorial_speed_up_turret_upgrade, R.dimen.dp270, R.dimen.dp210)
                AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_3 -> TutorialHintMessage(R.string.lobby_tutorial_go_to_home_screen_3, R.dimen.dp143, R.dimen.dp172)
                AndroidLobbyTutorialStep.OPEN_SUPPLIES_2 -> TutorialHintMessage(R.string.lobby_tutorial_open_supplies_2, R.dimen.dp70, R.dimen.dp27)
                AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS -> TutorialHintMessage(R.string.lobby_tutorial_buy_2_repair_kits, R.dimen.dp66, R.dimen.dp145)
                AndroidLobbyTutorialStep.GO_TO_BATTLE_MODES_SCREEN -> TutorialHintMessage(R.string.lobby_tutorial_go_to_battle_modes_screen, R.dimen.dp66, R.dimen.dp145)
                AndroidLobbyTutorialStep.CHOOSE_POINTS_CONTROL_MODE -> TutorialHintMessage(R.string.lobby_tutorial_choose_points_control_mode, R.dimen.dp282, R.dimen.dp129)
                AndroidLobbyTutorialStep.START_BATTLE_2 -> TutorialHintMessage(R.string.lobby_tutorial_start_battle_2, R.dimen.dp282, R.dimen.dp129)
                AndroidLobbyTutorialStep.GO_TO_QUESTS_4 -> TutorialHintMessage(R.string.lobby_tutorial_go_to_quests_4, R.dimen.dp78, R.dimen.dp38)
                AndroidLobbyTutorialStep.OPEN_HULLS -> TutorialHintMessage(R.string.lobby_tutorial_open_hulls, R.dimen.dp70, R.dimen.dp41)
                AndroidLobbyTutorialStep.CHOOSE_HULL -> TutorialHintMessage(R.string.lobby_tutorial_choose_hull, R.dimen.dp51, R.dimen.dp63)
                AndroidLobbyTutorialStep.GO_TO_CRYSTALS_SHOP -> TutorialHintMessage(R.string.lobby_tutorial_go_to_crystals_shop, R.dimen.dp144, R.dimen.dp68)
                AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK -> TutorialHintMessage(R.string.lobby_tutorial_choose_crystals_pack, R.dimen.dp114, R.dimen.dp13)
                AndroidLobbyTutorialStep.BUY_HULL_2 -> TutorialHintMessage(R.string.lobby_tutorial_buy_hull_2, R.dimen.dp51, R.dimen.dp63)
                AndroidLobbyTutorialStep.OPEN_HULL_UPGRADE -> TutorialHintMessage(R.string.lobby_tutorial_spend_remaining_crystals, R.dimen.dp51, R.dimen.dp63)
                AndroidLobbyTutorialStep.START_BATTLE_3 -> TutorialHintMessage(R.string.lobby_tutorial_start_battle_3, R.dimen.dp70, R.dimen.dp41)
                AndroidLobbyTutorialStep.CHOOSE_NICKNAME -> TutorialHintMessage(R.string.lobby_tutorial_choose_nickname, R.dimen.dp126, R.dimen.dp141)
                else -> null
            }
        }
    }
}
