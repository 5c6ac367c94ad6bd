/*
 * Mirrors the server's clan friend list into the Redux store: the initial user ids are dispatched
 * once on load, then each single addition or removal arrives as its own action.
 */
package tanks.client.lobby.models.clan

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.clans.clan.clanfriends.ClanFriendsModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.clan.ClanActions

class ClanFriendsModel(val gateway: ReduxToModelGateway<TOState>) : ClanFriendsModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        // A null users list becomes an empty list, so an empty add action is still dispatched on
        // load.
        val users = this.initParam.users ?: listOf()
        gateway.dispatch(ClanActions.AddUsersToAccepted(users))
    }

    override fun onUserAdd(id: Long) {
        gateway.dispatch(ClanActions.AddUsersToAccepted(listOf(id)))
    }

    override fun onUserRemove(id: Long) {
        gateway.dispatch(ClanActions.RemoveUserFromAccepted(id))
    }

    override fun userJoinClan(usersId: List<Long>) {}
}
