/*
 * Turns the server's layout-switch notifications into Redux dispatches. Starting a switch into
 * BATTLE starts battle loading in the store. Finishing a switch into MATCHMAKING sends the user to
 * the lobby home screen. The other callbacks do nothing.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadPostListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.commons.models.layout.notify.LobbyLayoutNotifyModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class LobbyLayoutNotifyModel(private val gateway: ReduxToModelGateway<TOState>) : LobbyLayoutNotifyModelBase(), ObjectLoadPostListener {

    override fun beginLayoutSwitch(state: LayoutState) {
        // Switches to any other layout dispatch nothing when they begin.
        if (state == LayoutState.BATTLE) {
            gateway.dispatch(MatchmakingActions.StartLoadingBattle)
        }
    }

    override fun cancelPredictedLayoutSwitch() {
    }

    override fun endLayoutSwitch(origin: LayoutState, state: LayoutState) {
        // The store is read at the moment the switch ends. If the battle result screen is showing,
        // the user stays on it instead of being sent home.
        if (state == LayoutState.MATCHMAKING && gateway.store.state.screen.current != NavigationRoot.BattleResult) {
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home, false))
        }
    }

    override fun objectLoadedPost() {
    }
}
