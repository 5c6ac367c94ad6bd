package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.clan.incomingnotificator.ClanIncomingNotificatorModelBase

/**
 * Both notifications are ignored; the store keeps no incoming requests of a clan.
 */
class ClanIncomingNotificatorModel : ClanIncomingNotificatorModelBase() {

    override fun onAdding(userId: Long) {}

    override fun onRemoved(userId: Long) {}
}
