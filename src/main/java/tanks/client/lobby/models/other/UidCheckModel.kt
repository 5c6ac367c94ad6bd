/*
 * Relays uid validation between the store and the server. While the model is loaded, Validate
 * actions are sent to the server. The server's answer comes back through validateResult and is
 * dispatched as SetValidationStatus.
 */
package tanks.client.lobby.models.other

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import platform.multiplatform.models.commons.types.ValidationStatus
import projects.tanks.multiplatform.tanksservices.model.uidcheck.UidCheckModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UidCheckAction

class UidCheckModel(
    val gateway: ReduxToModelGateway<TOState>
) : UidCheckModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // The subscription is tied to this instance, which objectUnloaded passes to unsubscribe to
        // stop forwarding.
        gateway.subscribe(this) {
            add(UidCheckAction.Validate::class) { action ->
                server.validateUid(action.uid)
            }
        }
    }

    override fun validateResult(status: ValidationStatus) = gateway.dispatch(UidCheckAction.SetValidationStatus(status))

    override fun objectUnloaded() = gateway.unsubscribe(this)
}
