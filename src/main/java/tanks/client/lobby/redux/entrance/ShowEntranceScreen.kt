/*
 * Opens the entrance screen where the user picks a login method, by dispatching a navigation
 * action when the thunk runs.
 */
package tanks.client.lobby.redux.entrance

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class ShowEntranceScreen : Thunk<Unit>({ store: Store<TOState> ->
    store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.ChooseMethod))
})
