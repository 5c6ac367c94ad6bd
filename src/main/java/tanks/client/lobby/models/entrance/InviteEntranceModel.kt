/*
 * Connects invite entry to the Redux store. On load it stores whether an invite is needed, taken
 * from initParam.enabled. It also subscribes so that every ApplyInvite action sends its invite
 * code to the server. Server replies about the invite come back through the three callbacks. Each
 * one maps to an InviteStatus and is dispatched to the store; the ALREADY_ACTIVATED status also
 * carries the uid.
 */
package tanks.client.lobby.models.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.InviteAction
import tanks.client.lobby.redux.entrance.InviteStatus

class InviteEntranceModel : InviteEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {
  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

  override fun objectLoaded() {
    gateway.dispatch(InviteAction.SetInviteNeed(initParam.enabled))
    // The subscription is keyed by this instance and stays active until objectUnloaded removes it.
    gateway.subscribe(this) {
      add(InviteAction.ApplyInvite::class) {
        server.activateInvite(it.invite)
      }
    }
  }

  override fun objectUnloaded() {
    // This removes the handlers registered under this instance in objectLoaded, so load and unload
    // must stay paired.
    gateway.unsubscribe(this)
  }

  override fun inviteAlreadyActivated(uid: String) {
    gateway.dispatch(InviteAction.SetInviteStatus(InviteStatus.ALREADY_ACTIVATED, uid))
  }

  override fun inviteFree() {
    gateway.dispatch(InviteAction.SetInviteStatus(InviteStatus.FREE))
  }

  override fun inviteNotFound() {
    gateway.dispatch(InviteAction.SetInviteStatus(InviteStatus.NOT_FOUND))
  }
}
