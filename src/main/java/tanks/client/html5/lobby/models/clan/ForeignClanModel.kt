/*
 * Overrides each foreign-clan callback of the base model with an empty body, from showing another
 * clan's data to join results, blocking and rank checks, so these calls return without effect.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanData
import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanModelBase

class ForeignClanModel : ForeignClanModelBase() {

    override fun alreadyInClanOutgoing(clanName: String) {
    }

    override fun alreadyInIncoming(clanName: String) {
    }

    override fun clanBlocked(reason: String) {
    }

    override fun onJoinClan(clanName: String) {
    }

    override fun showForeignClan(clanData: ForeignClanData) {
    }

    override fun userSmallRankForAddClan() {
    }

}
