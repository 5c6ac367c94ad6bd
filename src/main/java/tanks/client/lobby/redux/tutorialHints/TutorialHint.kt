package tanks.client.lobby.redux.tutorialHints

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * Система tutorial-подсказок.
 */
@Suppress("unused")
enum class TutorialHint(val id: Int) {

    /**
     * Показывает подсказку прокачки (можно апгрейдить пушку)
     */
    UPGRADE_TURRET(0) {
        override fun isAvailable(state: TOState): Boolean {
            state.garage.currentItemId?.let {
                // On the garage screen, hidden while an item other than the mounted turret is
                // shown.
                if (state.onGarageScreen() && it != state.tutorialHints.mountedTurretId) return false
            }

            return state.shouldUpgradeTurret()
        }
    },

    /**
     * Показывает подсказку "Перейти в бой", пока пользователь не сыграл ни одного боя
     */
    GO_TO_BATTLE(1) {
        override fun isAvailable(state: TOState) =
                state.tutorialHints.userBattleCount == 0 &&
                        state.matchmakingGroup.members.isEmpty()
    },

    /**
     * Показывает подсказку "Забрать награду", пока не будет забрана награда
     */
    GET_QUEST_PRIZE(2) {
        override fun isAvailable(state: TOState) =
                state.tutorialHints.completedQuestCount == 0
                        && state.tutorialHints.hasUntakenQuestPrize
    },

    /**
     * Показывает подсказку выбора следующей пушки.
     */
    SELECT_TURRET(3) {
        // Mutually exclusive with BUY_TURRET: this one applies until the target item is the one
        // shown in the garage.
        override fun isAvailable(state: TOState) =
                state.shouldBuyTargetItem() && (state.garage.currentItemId == null
                        || state.garage.currentItemId != state.tutorialHints.targetItemId)

    },

    /**
     * Показывает подсказку покупки следующей пушки, если она еще не куплена.
     */
    BUY_TURRET(4) {
        // Applies only while the garage shows the target item itself.
        override fun isAvailable(state: TOState) =
                state.shouldBuyTargetItem() && state.garage.currentItemId != null
                        && state.garage.currentItemId == state.tutorialHints.targetItemId

    },

    /**
     * Показывает подсказку выбора следующего режима с помощью иконки регулировки настроек.
     * Сыграть хоть 5 боев и ни разу не нажать на иконку регулировки настроек (play settings)
     */
    SELECT_BATTLE_MODE(5) {
        // Needs at least five battles played and no group. A single click on the play settings
        // button hides it for good.
        override fun isAvailable(state: TOState) =
                !state.tutorialHints.playSettingsButtonWasClicked &&
                        state.tutorialHints.userBattleCount >= 5 &&
                        state.matchmakingGroup.members.isEmpty()
    },

    // показывается, пока квест новичка открывается впервые
    BEGINNER_QUEST_FIRST_TIME(6) {
        override fun isAvailable(state: TOState) =
                state.tutorialHints.beginnerQuestFirstTime
    },

    // условие совпадает с BEGINNER_QUEST_FIRST_TIME
    CHALLENGE_FIRST_TIME(7) {
        override fun isAvailable(state: TOState) =
                state.tutorialHints.beginnerQuestFirstTime
    };

    /**
     * Must be a pure check on the given state.
     */
    abstract fun isAvailable(state: TOState): Boolean

    /**
     * When several hints are available, the one listed first wins. CHALLENGE_FIRST_TIME is not
     * listed. Its condition equals BEGINNER_QUEST_FIRST_TIME, which is listed.
     */
    companion object {

        /**
         * Порядок, в котором ищутся подсказки
         */
        val priorityOrder: List<TutorialHint> = listOf(
                GO_TO_BATTLE,
                GET_QUEST_PRIZE,
                SELECT_TURRET,
                BUY_TURRET,
                UPGRADE_TURRET,
                SELECT_BATTLE_MODE,
                BEGINNER_QUEST_FIRST_TIME
        )
    }
}

fun TOState.shouldBuyTargetItem() = tutorialHints.neverBoughtTurretOrWeapon && tutorialHints.canBuyTargetItem

/**
 * Needs neverBoughtTurretOrWeapon false, while the buy hint needs it true, so the two hints never
 * show together.
 */
fun TOState.shouldUpgradeTurret() = !tutorialHints.neverBoughtTurretOrWeapon && tutorialHints.neverUpgradeTurretOrWeapon && tutorialHints.canUpgrageCurrentTurret

fun TOState.onGarageScreen() = screen.current::class == NavigationRoot.Garage::class
