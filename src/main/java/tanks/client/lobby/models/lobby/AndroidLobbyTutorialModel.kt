/*
 * Seeds the lobby tutorial state in the store from the server's last step, turret and hull on
 * load. While the object stays loaded, each step the store reports as passed is sent back to the
 * server.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions

public class AndroidLobbyTutorialModel(val gateway: ReduxToModelGateway<TOState>) : AndroidLobbyTutorialModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.dispatch(LobbyTutorialActions.Initialize(initParam.lastStep, initParam.turret, initParam.hull))
        gateway.subscribe(this) {
            add(LobbyTutorialActions.ObservedPassStep::class) { action ->
                server.passStep(action.step.ordinal)
            }
        }
    }

    override fun objectUnloaded() = gateway.unsubscribe(this)
}
