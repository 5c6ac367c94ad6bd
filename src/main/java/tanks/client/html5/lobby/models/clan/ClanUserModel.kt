/*
 * Overrides each clan-user notification of the base model with an empty body, covering membership
 * checks, join and leave, incoming and outgoing requests, bonuses, blocking and rank limits. Calls
 * from the base model therefore reach this class and return at once, leaving no client state
 * changed.
 */
package tanks.client.html5.lobby.models.clan

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.clans.user.ClanUserModelBase

class ClanUserModel : ClanUserModelBase() {

    override fun alreadyInAccepted(name: String) {
    }

    override fun alreadyInClan() {
    }

    override fun alreadyInClanOutgoing(name: String, lightClan: IGameObject) {
    }

    override fun alreadyInIncoming(name: String, clan: IGameObject) {
    }

    override fun alreadyInOutgoing(name: String) {
    }

    override fun clanBlocked() {
    }

    override fun clanExist() {
    }

    override fun clanIncomingRequestDisabled() {
    }

    override fun clanNotExist() {
    }

    override fun creatorLeaveOfClanIfEmptyClan() {
    }

    override fun joinClan() {
    }

    override fun leftClan(restrictionTimeInSec: Int) {
    }

    override fun removeClanBonuses() {
    }

    override fun showAlertFullClan() {
    }

    override fun updateStatusBonusesClan(canGiveBonusesClan: Boolean) {
    }

    override fun userLowRank() {
    }

}
