/*
 * Watches the lobby store and decides when to open a moneybox dialog. The watcher's lambda copies
 * availability, show count, home-screen flag, fullness and the previous-box flag into State, and
 * onChange acts only when the box is available and the home screen is current. A pending previous
 * box comes first: it is shown, its flag is set to false and the show is reported. Otherwise the
 * current box is shown, counted and reported when fullness reaches the threshold and fewer than
 * three shows have happened.
 */
package tanks.client.lobby.redux.moneybox

import alternativa.ServiceDelegate

import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationRoot

object MoneyBoxDialogWatcher {

    /**
     * Compared with showCounter using <, so counts 0, 1 and 2 allow a show and 3 stops them.
     */
    private const val MAX_SHOWS = 3
    /**
     * Compared with >=, so a fullness of 80.0 opens the dialog and 79.9 does not.
     */
    private const val MIN_FULLNESS_PERCENT = 80

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    // Builds the watched state from the current store state
    private val stateWatcher = ReduxStateWatcher<State, TOState>({ store, _ ->
        State(
            store.state.moneyBox.isAvailable(store.state),
            store.state.moneyBox.showCounter,
            store.state.screen.current is NavigationRoot.Lobby.Home,
            store.state.moneyBox.fullnessPercent,
            store.state.moneyBox.isNeedShowPrevious
        )
    }, ::onChange, gateway.store)

    /**
     * Runs on the object's first access: subscribing lets later store changes reach the watcher,
     * and watch() then starts it.
     */
    init {
        gateway.store.subscribe(stateWatcher)
        stateWatcher.watch()
    }

    private fun onChange(state: State, old: State?) {
        if (state.isAvailable && state.isHomeScreen) {
            if (state.isNeedShowPrevious) {
                gateway.dispatch(DialogActions.Show(DialogType.SHOW_PREVIOUS_MONEYBOX))
                gateway.dispatch(MoneyBoxActions.SetNeedShowOpenPreviousMoneyBox(false))
                gateway.dispatch(MoneyBoxActions.ShowMoneyBox(ShowMoneyBoxReason.PREVIOUS_BY_FIRST_HOME_ENTER))
            } else if (state.showCounter < MAX_SHOWS) {

                // If either moneybox dialog is already current, return before any dispatch, so the
                // open dialog is not shown again and the counter is not raised again.
                if (setOf(DialogType.SHOW_CURRENT_MONEYBOX, DialogType.SHOW_PREVIOUS_MONEYBOX).contains(gateway.store.state.dialogState.current)) {
                    return
                }

                // With the counter starting at 0, a show happens at counts 0 through 2 when
                // fullness is at least 80 percent. Each show increments the counter.
                if (gateway.store.state.moneyBox.fullnessPercent >= MIN_FULLNESS_PERCENT) {
                    gateway.dispatch(DialogActions.Show(DialogType.SHOW_CURRENT_MONEYBOX))
                    gateway.dispatch(MoneyBoxActions.IncreaseShowCounter)
                    gateway.dispatch(MoneyBoxActions.ShowMoneyBox(ShowMoneyBoxReason.CURRENT_BY_FULLNESS_MORE_80))
                }
            }
        }
    }

    data class State(
        val isAvailable: Boolean,
        val showCounter: Int,
        val isHomeScreen: Boolean,
        val moneyBoxFullnessPercent: Float,
        val isNeedShowPrevious: Boolean
    ) : RState
}
