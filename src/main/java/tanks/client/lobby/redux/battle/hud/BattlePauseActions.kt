/*
 * Tracks the battle pause in the lobby store. The thunks start or stop a screen-watching notifier
 * and dispatch private actions, which battlePauseReducer folds into BattlePauseState. While
 * paused, GaragePauseNotifier shows a return-to-battle notification whenever the current screen is
 * the garage or shop. PauseDeactivated stops the notifier, clears it and removes those
 * notifications. One private field holds the notifier, so the pause thunks share a single
 * instance.
 */
package tanks.client.lobby.redux.battle.hud

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.Action
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store

import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.notification.NotificationActions

object BattlePauseActions {

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    object Reset : Action

    private data class OnAutoPauseMode(val remainingTimeForAutoLeave: Long) : Action
    private object OffAutoPauseMode : Action

    data class SetIdleKickPeriod(val idleKickPeriodInMsec: Long) : Action

    data class PauseActivated(val remainingTimeForAutoLeave: Long) : Thunk<Unit>({ store ->
        garagePauseNotifier = GaragePauseNotifier(store, System.currentTimeMillis() + remainingTimeForAutoLeave)
        garagePauseNotifier?.watch()
        store.dispatch(OnAutoPauseMode(remainingTimeForAutoLeave))
    })

    object PauseDeactivated : Thunk<Unit>({ store ->
        garagePauseNotifier?.stop()
        garagePauseNotifier = null
        store.dispatch(OffAutoPauseMode)
        store.dispatch(
            NotificationActions.RemoveNotifications(
                filter = { it is BattlePauseNotificationItem }
            )
        )
    })

    /**
     * This field is written by PauseActivated and cleared by PauseDeactivated.
     */
    private var garagePauseNotifier: GaragePauseNotifier? = null

    // Shows a "return to battle" notification while the player is in the garage or shop during a pause
    class GaragePauseNotifier(val store: Store<TOState>, val timeForAutoLeave: Long) {

        data class State(val screenId: ScreenId) : RState

        private var isNotificationShown = false
        /**
         * The selector reduces the whole store to the current screen, and onChange receives the
         * new and previous snapshots.
         */
        private val reduxWatcher = ReduxStateWatcher(
            { s: Store<TOState>, _: State? -> State(s.state.screen.current) },
            this::onChange,
            store
        )

        private fun onChange(state: State, old: State?) {
            // The flag stays true until watch() resets it. Leaving the garage and coming back
            // therefore does not add the notification again.
            if (!isNotificationShown && (state.screenId is NavigationRoot.Garage || state.screenId is NavigationRoot.Shop)) {
                val item = BattlePauseNotificationItem(
                    text = localeService.getText(R.string.pause_alert),
                    timer = timeForAutoLeave - System.currentTimeMillis(),
                    buttonYesListener = { store.dispatch(NavigationActions.ReturnToBattle) }
                )
                store.dispatch(NotificationActions.AddNotification(item))
                isNotificationShown = true
            }

            // This removal is dispatched on every change to a screen outside garage and shop, even
            // when nothing was shown.
            if (state.screenId !is NavigationRoot.Garage && state.screenId !is NavigationRoot.Shop) {
                store.dispatch(
                    NotificationActions.RemoveNotifications(
                        filter = { it is BattlePauseNotificationItem }
                    )
                )
            }
        }

        fun watch() {
            isNotificationShown = false
            store.subscribe(reduxWatcher)
            // Subscribing comes first, then watching starts; the flag was reset just before so the
            // notification can appear again.
            reduxWatcher.watch()
        }

        fun stop() {
            store.unsubscribe(reduxWatcher)
            reduxWatcher.stop()
        }
    }

    object DeactivatePause : Action
    object ActivatePause : Action

    /**
     * Reset restores defaults. OffAutoPauseMode keeps remainingTimeForAutoLeave. ActivatePause and
     * DeactivatePause fall to else and leave the state unchanged.
     */
    fun battlePauseReducer(action: Any, state: BattlePauseState): BattlePauseState =
        when (action) {
            is Reset -> BattlePauseState()
            is OnAutoPauseMode -> state.copy(inAutoPauseMode = true, remainingTimeForAutoLeave = action.remainingTimeForAutoLeave)
            is OffAutoPauseMode -> state.copy(inAutoPauseMode = false)
            is SetIdleKickPeriod -> state.copy(idleKickPeriodInMsec = action.idleKickPeriodInMsec)
            else -> state
        }
}
