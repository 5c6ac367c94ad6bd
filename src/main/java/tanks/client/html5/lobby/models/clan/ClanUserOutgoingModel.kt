package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.user.outgoing.ClanUserOutgoingModelBase

/**
 * Both notifications are ignored; the store keeps no outgoing clan requests.
 */
class ClanUserOutgoingModel : ClanUserOutgoingModelBase() {

    override fun onAdding(userId: Long) {}

    override fun onRemoved(userId: Long) {}
}
