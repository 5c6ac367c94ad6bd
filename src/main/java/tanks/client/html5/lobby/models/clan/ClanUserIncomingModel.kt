package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.user.incoming.ClanUserIncomingModelBase

/**
 * Both notifications are ignored; the store keeps no clan invitations of the user.
 */
class ClanUserIncomingModel : ClanUserIncomingModelBase() {

    override fun onAdding(userId: Long) {}

    override fun onRemoved(userId: Long) {}
}
