/*
 * Links the entrance object's lifecycle to the Redux store. Once loading finishes it dispatches
 * StartEntrance. When the object unloads it sends the UI to the loader screen, unless the store
 * shows that matchmaking or battle loading is running. The gateway comes in through the
 * constructor, but the store used for that check is looked up as a service.
 */
package tanks.client.lobby.models.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class EntranceModel(
  private val gateway: ReduxToModelGateway<TOState>,
) : EntranceModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

  private val store: Store<TOState> by ServiceDelegate(Store::class, null)

  override fun objectLoadedPost() {
    gateway.dispatch(EntranceAction.StartEntrance())
  }

  override fun objectUnloaded() {
    // The matchmaking flag is read from the store at unload time. If a battle is being matched or
    // loaded, no navigation is dispatched and the current screen stays as it is.
    if (!store.state.matchmaking.matchmakingAndLoadingBattleInProgress) {
      gateway.dispatch(NavigationActions.GoTo(NavigationRoot.System.Loader()))
    }
  }
}
