/*
 * Holds the matchmaking slice of a redux store: reduce turns six action types into copies of
 * MatchmakingState, and thunks chain further dispatches. Progress is tracked by two flags:
 * Registered sets matchmakingAndLoadingBattleInProgress, StartLoadingBattle sets
 * startLoadingBattle, and EnterToBattleApply or Cancelled clear both. EnterToBattle and Timeout
 * are thunks that dispatch those clearing actions first, then do their side effect of bumping a
 * stored battle counter or posting a notification.
 */
package tanks.client.lobby.redux.matchmaking

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.storage.StorageService
import alternativa.resources.types.ImageResource

import com.minofen.redux.Action

import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions

object MatchmakingActions {
    /**
     * Used only to read and write the per-account battle counter below.
     */
    private val localStorage by ServiceDelegate<StorageService>()
    internal val localeService by ServiceDelegate<LocalizationService>()

    /**
     * Each matched branch returns a new copy, so the incoming state object is never changed in
     * place.
     */
    fun reduce(action: Any, matchmaking: MatchmakingState):  MatchmakingState {
        when (action) {
            is Configure -> return matchmaking.copy(
                    matchmakingModeRanks = action.modes,
                    disabledModes = action.disabledModes,
                    holidayEnabled = action.holidayEnabled,
                    holidayTitle = action.holidayTitle,
                    holidayIcon = action.holidayIcon,
                    holidayDescription = action.holidayDescription
            )
            is SelectMatchmakingMode -> return matchmaking.copy(
                    selectedMatchmakingMode = action.matchmakingMode
            )
            is Registered -> return matchmaking.copy(matchmakingAndLoadingBattleInProgress = true)
            is EnterToBattleApply -> return matchmaking.copy(matchmakingAndLoadingBattleInProgress = false, startLoadingBattle = false)
            is Cancelled -> return matchmaking.copy(matchmakingAndLoadingBattleInProgress = false, startLoadingBattle = false)
            is StartLoadingBattle -> return matchmaking.copy(startLoadingBattle = true)
        }

        // Unmatched actions such as Play, Cancel, EnterToBattle or Timeout return the very same
        // state instance.
        return matchmaking
    }

    /**
     * Replaces the rank list, the disabled set and all holiday fields at once; holidayIcon may
     * stay null.
     */
    data class Configure(
            val modes : List<MatchmakingModeRank>,
            val disabledModes : Set<MatchmakingMode>,
            val holidayEnabled : Boolean,
            val holidayTitle:String,
            val holidayIcon: ImageResource? = null,
            val holidayDescription:String
    ) : Action

    data class Play(val mode : MatchmakingMode) : Action

    /**
     * Reduce also matches this object and sets matchmakingAndLoadingBattleInProgress to true. The
     * thunk only navigates, sending the player to the lobby home screen when the current screen is
     * outside the lobby.
     */
    object Registered : Thunk<Unit>({ store ->
        if(store.state.screen.current !is NavigationRoot.Lobby) {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        }
    })

    data class SelectMatchmakingMode(val matchmakingMode : MatchmakingMode) : Action


    /**
     * Read from account storage on every access, falling back to 0 when the key has never been
     * written.
     */
    val counterBattles: Int
        get() = localStorage.accountsStorage.getInt(COUNTER_BATTLES, 0)

    /**
     * The dispatch runs first, so the reducer has cleared both progress flags before the counter
     * changes.
     */
    data class EnterToBattle(val battleId : Long) : Thunk<Unit>({
        it.dispatch(EnterToBattleApply(battleId))
        increaseCounterBattles()
    })

    /**
     * reduce ignores battleId and only clears the two flags.
     */
    internal data class EnterToBattleApply(val battleId : Long) : Action

    /**
     * Shared key for the read and the write; a different key would make counterBattles fall back
     * to 0.
     */
    private var COUNTER_BATTLES: String = "COUNTER_BATTLES"
    /**
     * Reads then writes one higher, e.g. a stored 4 becomes 5, and a missing key gives 1.
     */
    private fun increaseCounterBattles() {
        val counterBattles = counterBattles
        localStorage.accountsStorage.putInt(COUNTER_BATTLES, counterBattles + 1)
    }

    object Cancel : Action

    object Cancelled : Action

    object StartLoadingBattle : Action

    object Timeout : Thunk<Unit>({
        /**
         * Cancelled clears both progress flags before the timeout message is shown.
         */
        it.dispatch(Cancelled)
        /**
         * The text is looked up each time the thunk runs, so it follows the locale current at that
         * moment.
         */
        it.dispatch(NotificationActions.AddNotification(
                Notification(localeService.getText(MatchmakingNotificationLocalized.TIMEOUT_MESSAGE ))))
    })

}
