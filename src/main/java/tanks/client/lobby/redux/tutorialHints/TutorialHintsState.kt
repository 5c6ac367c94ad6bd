/*
 * Holds the immutable state of the tutorial hints, which tutorialHintsReducer replaces with copy
 * on each handled action.
 */
package tanks.client.lobby.redux.tutorialHints

/**
 * The defaults describe the state before storage is loaded: the two first-time flags start true,
 * and every other field starts false, 0 or null.
 */
data class TutorialHintsState(
        val init: Boolean = false,
        val canBuyTargetItem: Boolean = false,
        val canUpgrageCurrentTurret: Boolean = false,
        val neverBoughtTurretOrWeapon: Boolean = false,
        val neverUpgradeTurretOrWeapon: Boolean = false,
        val targetItemId: Long? = null,
        val mountedTurretId: Long? = null,
        val hasUntakenQuestPrize: Boolean = false,
        val userBattleCount: Int = 0,
        val playSettingsButtonWasClicked: Boolean = false,
        val completedQuestCount: Int = 0,
        val beginnerQuestFirstTime: Boolean = true,
        val challengeFirstTime: Boolean = true
)
