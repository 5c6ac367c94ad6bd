/*
 * Both notifications, each carrying a clan id, are ignored, so nothing reaches the store.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.user.incomingnotificator.ClanUserIncomingNotificatorModelBase

class ClanUserIncomingNotificatorModel : ClanUserIncomingNotificatorModelBase() {

    override fun onAdding(clanId: Long) {}

    override fun onRemoved(clanId: Long) {}
}
