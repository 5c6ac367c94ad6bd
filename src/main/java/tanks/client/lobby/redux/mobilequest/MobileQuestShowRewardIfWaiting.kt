/*
 * Thunk that reads waitTakePrize from the mobile quest state and goes to the lobby's BeginnerQuest
 * screen only when it is true; otherwise it dispatches nothing.
 */
package tanks.client.lobby.redux.mobilequest

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class MobileQuestShowRewardIfWaiting : Thunk<Unit>({ store ->
    if (store.state.mobileQuest.waitTakePrize) {
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.BeginnerQuest))
    }
})
