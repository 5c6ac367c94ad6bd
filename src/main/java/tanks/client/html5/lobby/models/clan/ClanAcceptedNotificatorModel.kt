package tanks.client.html5.lobby.models.clan

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.clans.clan.acceptednotificator.ClanAcceptedNotificatorModelBase

import tanks.client.lobby.redux.clan.ClanActions

/**
 * Keeps the clan's new members (those the player has not looked at yet) in the store. When the
 * screen marks one as seen, the server is told to drop it from the list.
 */
class ClanAcceptedNotificatorModel : ClanAcceptedNotificatorModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<*>>()

    override fun objectLoaded() {
        gateway.dispatch(ClanActions.AddUsersToNewAccepted(initParam.objects ?: listOf()))
        gateway.subscribe(this) {
            add(ClanActions.SendRequestRemoveUsersFromNewClanMembers::class) {
                server.remove(it.userId)
            }
        }
    }

    override fun objectUnloaded() = gateway.unsubscribe(this)

    override fun onAdding(userId: Long) {
        gateway.dispatch(ClanActions.AddUsersToNewAccepted(listOf(userId)))
    }

    override fun onRemoved(userId: Long) {
        gateway.dispatch(ClanActions.RemoveUsersFromNewAccepted(userId))
    }
}
