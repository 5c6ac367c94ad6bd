/*
 * Drives the Android lobby tutorial through a redux store: thunks read and advance the last passed
 * step, and reduce stores the results in LobbyTutorialState. Initialize runs once at startup. It
 * records the saved step and the shop item ids, then restores quests, the selected garage item and
 * the screen for that step. PassStep moves the step only forward and may jump past the crystals
 * purchase steps. It then records the step through ObservedPassStep and sends a statistics event.
 * skipRenameIfNeed is shared by both paths and must run after the step is stored, because it
 * overwrites it.
 */
package tanks.client.lobby.redux.lobbyTutorial

import com.minofen.redux.Action
import com.minofen.redux.Store

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.metrics.StatisticsSender

object LobbyTutorialActions {

    /**
     * Restores tutorial progress from a saved step and optional turret and hull ids; the order of
     * its dispatches matters because later steps read state written by earlier ones.
     */
    data class Initialize(
        val lastStep: AndroidLobbyTutorialStep,
        val turretId: Long?,
        val hullId: Long?
    ): Thunk<Unit>({store ->
        val wasInitialized = store.state.lobbyTutorialState.isInitialized
        /**
         * A DISABLED step or an earlier initialization makes the thunk a no-op; reduce sets
         * isInitialized when it receives an Initialize action.
         */
        if (!wasInitialized && lastStep != AndroidLobbyTutorialStep.DISABLED) {
            // set current step
            store.dispatch(SetLastStep(lastStep))

            // set first shop item ids
            store.dispatch(InitShopItemsIds(turretId, hullId))

            // Must follow SetLastStep(lastStep), otherwise the saved step would overwrite the
            // CONFIRM_NICKNAME replacement.
            skipRenameIfNeed(store, lastStep)

            // match and handle tutorial step
            val tutorialStep = getCurrentStep(lastStep)
            // getCurrentStep works from the original lastStep, not from a step replaced by
            // skipRenameIfNeed; a null result leaves quests, selection and navigation untouched.
            if (tutorialStep != null) {
                // load quests data, restore selected items and navigation
                store.dispatch(MainQuestsAction.LoadQuests)
                // Reads turretId and hullId from state, so it depends on InitShopItemsIds having
                // been dispatched above.
                chooseItemsOnRestart(store, tutorialStep)
                navigateOnRestart(store, tutorialStep)
            }
        }
    })

    /**
     * Reselects the garage item or matchmaking mode that the interrupted step was acting on; steps
     * not listed select nothing.
     */
    private fun chooseItemsOnRestart(
        store: Store<TOState>,
        currentStep: AndroidLobbyTutorialStep
    ) {
        when (currentStep) {
            AndroidLobbyTutorialStep.BUY_TURRET,
            AndroidLobbyTutorialStep.CONFIRM_TURRET_PURCHASE -> {
                val turretId = store.state.lobbyTutorialState.turretId
                store.dispatch(GarageSelectItem(turretId))
            }

            AndroidLobbyTutorialStep.BUY_HULL_1,
            AndroidLobbyTutorialStep.GO_TO_CRYSTALS_SHOP,
            AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK_ADD_COINS,
            AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK,
            AndroidLobbyTutorialStep.CONFIRM_CRYSTALS_PURCHASE,
            AndroidLobbyTutorialStep.PRESS_BACK_BUTTON,
            AndroidLobbyTutorialStep.BUY_HULL_2,
            AndroidLobbyTutorialStep.CONFIRM_HULL_PURCHASE -> {
                val hullId = store.state.lobbyTutorialState.hullId
                store.dispatch(GarageSelectItem(hullId))
            }

            AndroidLobbyTutorialStep.CONFIRM_PROTECTION_PURCHASE -> {
                // Uses a fixed item id literal rather than an id held in tutorial state.
                store.dispatch(GarageSelectItem(920009630934L))
            }

            AndroidLobbyTutorialStep.START_BATTLE_2 -> {
                // The second battle step restores the CP_ONLY matchmaking mode instead of a garage
                // item.
                store.dispatch(MatchmakingActions.SelectMatchmakingMode(MatchmakingMode.CP_ONLY))
            }

            else -> Unit
        }
    }

    /**
     * Sends the user back to the screen on which the restored step is shown; any step not listed
     * leaves navigation unchanged.
     */
    private fun navigateOnRestart(
        store: Store<TOState>,
        step: AndroidLobbyTutorialStep
    ) {
        when (step) {
            // weapon steps
            AndroidLobbyTutorialStep.CHOOSE_TURRET_ADD_CRY,
            AndroidLobbyTutorialStep.CHOOSE_TURRET,
            AndroidLobbyTutorialStep.BUY_TURRET,
            AndroidLobbyTutorialStep.CONFIRM_TURRET_PURCHASE,
            AndroidLobbyTutorialStep.OPEN_TURRET_UPGRADE,
            AndroidLobbyTutorialStep.UPGRADE_TURRET_ADD_CRY,
            AndroidLobbyTutorialStep.UPGRADE_TURRET,
            AndroidLobbyTutorialStep.SPEED_UP_TURRET_UPGRADE,
            AndroidLobbyTutorialStep.GO_TO_QUESTS_3 -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(defaultCategory = ItemViewCategoryEnum.WEAPON)))
            }

            // hull steps
            AndroidLobbyTutorialStep.CHOOSE_HULL,
            AndroidLobbyTutorialStep.BUY_HULL_1,
            AndroidLobbyTutorialStep.GO_TO_CRYSTALS_SHOP,
            AndroidLobbyTutorialStep.BUY_HULL_2,
            AndroidLobbyTutorialStep.CONFIRM_HULL_PURCHASE,
            AndroidLobbyTutorialStep.OPEN_HULL_UPGRADE,
            AndroidLobbyTutorialStep.UPGRADE_HULL,
            AndroidLobbyTutorialStep.GO_TO_SUPPLIES_SECTION -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(defaultCategory = ItemViewCategoryEnum.ARMOR)))
            }

            // crystal shop steps
            AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK_ADD_COINS,
            AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK,
            AndroidLobbyTutorialStep.CONFIRM_CRYSTALS_PURCHASE,
            AndroidLobbyTutorialStep.PRESS_BACK_BUTTON -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(defaultCategory = ItemViewCategoryEnum.ARMOR)))
                // The armor garage is requested first and the crystals shop second, the same
                // garage category used by the hull steps around these shop steps.
                store.dispatch((NavigationActions.GoTo(NavigationRoot.Shop(shopCategory = ShopCategoryEnum.CRYSTALS))))
            }

            // protection steps
            AndroidLobbyTutorialStep.CHOOSE_PROTECTION,
            AndroidLobbyTutorialStep.BUY_PROTECTION,
            AndroidLobbyTutorialStep.CONFIRM_PROTECTION_PURCHASE,
            AndroidLobbyTutorialStep.GO_TO_QUESTS_5 -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(defaultCategory = ItemViewCategoryEnum.RESISTANCE)))
            }

            // supply steps
            AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS_ADD_CRY,
            AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS,
            AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE,
            AndroidLobbyTutorialStep.GO_TO_QUESTS_1,
            AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS_ADD_CRY,
            AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS,
            AndroidLobbyTutorialStep.CONFIRM_2_REPAIR_KITS_PURCHASE,
            AndroidLobbyTutorialStep.GO_TO_BATTLE_MODES_SCREEN,
            AndroidLobbyTutorialStep.BUY_REPAIR_KIT,
            AndroidLobbyTutorialStep.CONFIRM_REPAIR_KIT_PURCHASE,
            AndroidLobbyTutorialStep.GO_TO_PROTECTION_SECTION -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(defaultCategory = ItemViewCategoryEnum.INVENTORY)))
            }

            // battle steps
            AndroidLobbyTutorialStep.CHOOSE_POINTS_CONTROL_MODE,
            AndroidLobbyTutorialStep.START_BATTLE_2 -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Battles()))
            }

            // steps shown on the main quests screen
            AndroidLobbyTutorialStep.GET_QUEST_REWARD_1,
            AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1,
            AndroidLobbyTutorialStep.GET_QUEST_REWARD_2,
            AndroidLobbyTutorialStep.GO_TO_DAILY_QUESTS,
            AndroidLobbyTutorialStep.GET_QUEST_REWARD_4,
            AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_2,
            AndroidLobbyTutorialStep.GET_QUEST_REWARD_5,
            AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_3,
            AndroidLobbyTutorialStep.GET_QUEST_REWARD_6,
            AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_4,
            AndroidLobbyTutorialStep.GET_QUEST_REWARD_7,
            AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_5 -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(section = QuestsCategory.MAIN)))
            }

            // steps shown on the daily quests screen
            AndroidLobbyTutorialStep.GET_QUEST_REWARD_3,
            AndroidLobbyTutorialStep.GO_TO_MAIN_QUESTS -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(section = QuestsCategory.DAILY)))
            }

            else -> Unit
        }
    }

    /**
     * Public so that both Initialize and PassStep share one rule for the rename step.
     */
    fun skipRenameIfNeed(
        store: Store<TOState>,
        step: AndroidLobbyTutorialStep
    ) {
        // Only EXIT_FROM_BATTLE_3 triggers the jump, and only while renaming is disabled in
        // userRenameState; any other step passes through unchanged.
        if (step == AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3 && !store.state.userRenameState.isRenameEnabled) {
            store.dispatch(SetLastStep(AndroidLobbyTutorialStep.CONFIRM_NICKNAME))
        }
    }

    // ACTIONS
    internal data class SetLastStep(
        val step: AndroidLobbyTutorialStep
    ): Action

    /**
     * Carries no data; its reducer branch sets isInitStepChanged, and nothing in this reducer
     * clears it again.
     */
    internal object InitStepChanged: Action

    /**
     * Advances the tutorial to a step the client reports as done, ignoring steps that are not
     * ahead of the stored one.
     */
    data class PassStep(
        val step: AndroidLobbyTutorialStep
    ): Thunk<Unit>({store ->
        val lastPassedStep = store.state.lobbyTutorialState.lastPassedStep
        /**
         * Enum comparison uses ordinal order, so passing an equal or earlier step sends no
         * dispatch and no statistics event.
         */
        if (step > lastPassedStep) {
            // skip the crystals purchase steps if the user can already afford the hull
            val actualStep = if (step == AndroidLobbyTutorialStep.BUY_HULL_1) {
                val items = store.state.garage.items
                val hullId = store.state.lobbyTutorialState.hullId
                val hullItem = items.getItemById(hullId)
                val userCrystals = store.state.user.crystals
                // For example, with a hull priceWithDiscount of 500 and 600 user crystals,
                // BUY_HULL_1 becomes BUY_HULL_2; with 400 crystals the step stays BUY_HULL_1.
                if (userCrystals >= hullItem.priceWithDiscount) {
                    AndroidLobbyTutorialStep.BUY_HULL_2
                } else {
                    step
                }
            } else {
                step
            }

            // observe pass step
            store.dispatch(ObservedPassStep(actualStep))

            // skip the nickname step if renaming is not enabled
            skipRenameIfNeed(store, actualStep)

            // Tests the requested step; SKIPPED is never remapped, so this matches actualStep as
            // well.
            if (step == AndroidLobbyTutorialStep.SKIPPED) {
                store.dispatch(QuestsActions.DoLoadQuestsData)
            }

            // send tutorial step statistic
            StatisticsSender.sendEvent(
                "lobby_tutorial",
                "lobby_tutorial_step",
                "step_${actualStep.ordinal}_${actualStep.name}"
            )
        }
    })

    data class ObservedPassStep(
        val step: AndroidLobbyTutorialStep
    ): Thunk<Unit>({store ->
        store.dispatch(InitStepChanged)
        // InitStepChanged is dispatched before the new step is stored, so isInitStepChanged is
        // already set when lastPassedStep changes.
        store.dispatch(SetLastStep(step))
    })

    /**
     * Either id may be null; reduce then falls back to a fixed default id, so later reads of the
     * tutorial state always see a value.
     */
    internal data class InitShopItemsIds(
        val turretId: Long?,
        val hullId: Long?
    ): Action

    /*
        Reducer
    */
    fun reduce(action: Any, state: LobbyTutorialState): LobbyTutorialState {
        // Any action not listed returns the same state object unchanged.
        return when(action) {
            is Initialize -> {
                state.copy(isInitialized = true)
            }
            is SetLastStep -> {
                state.copy(lastPassedStep = action.step)
            }
            is InitStepChanged -> {
                state.copy(isInitStepChanged = true)
            }
            is InitShopItemsIds -> {
                // A null turret or hull id falls back to its own fixed literal; a non-null id from
                // Initialize is kept as given.
                state.copy(
                    turretId = action.turretId ?: 920009630997L,
                    hullId = action.hullId ?: 921009687066L
                )
            }
            else -> state
        }
    }
}
