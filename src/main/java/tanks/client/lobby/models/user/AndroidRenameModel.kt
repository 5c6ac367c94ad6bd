/*
 * Bridges profile renaming between the server and the Redux store: loading flags renaming as
 * available when the init parameter allows it and forwards each Rename action's uid to the server,
 * whose success and failure callbacks return as store actions.
 */
package tanks.client.lobby.models.user

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.profile.rename.AndroidRenameModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserRenameActions

class AndroidRenameModel(
    val gateway: ReduxToModelGateway<TOState>
): AndroidRenameModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        if (initParam.renameEnabled) {
            gateway.dispatch(UserRenameActions.SetRenameEnabled)
        }
        gateway.subscribe(this) {
            add(UserRenameActions.Rename::class) {
                server.rename(it.uid)
            }
        }
    }

    /**
     * Drops the subscription made on load, so Rename actions stop reaching this object's server.
     */
    override fun objectUnloaded() = gateway.unsubscribe(this)

    override fun renameFail() {
        gateway.dispatch(UserRenameActions.SetRenameFail)
    }

    override fun renameSuccessful() {
        gateway.dispatch(UserRenameActions.SetRenameSuccessful)
    }
}
