/*
 * Takes a store gateway but leaves both user-id callbacks empty, so neither adding nor removal
 * changes client state.
 */
package tanks.client.lobby.models.clan

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.clans.user.accepted.ClanUserAcceptedModelBase

import tanks.client.lobby.redux.TOState

class ClanUserAcceptedModel(val gateway: ReduxToModelGateway<TOState>) : ClanUserAcceptedModelBase() {

    override fun onAdding(userId: Long) {}

    override fun onRemoved(userId: Long) {}
}
