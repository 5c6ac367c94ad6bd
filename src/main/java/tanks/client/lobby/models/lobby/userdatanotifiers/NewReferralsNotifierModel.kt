package tanks.client.lobby.models.lobby.userdatanotifiers

import projects.tanks.multiplatform.panel.model.referrals.notification.NewReferralsNotifierModelBase

/**
 * Invited users come to the store from ReferralsModel; these counters are ignored.
 */
class NewReferralsNotifierModel : NewReferralsNotifierModelBase() {

    override fun notifyNewReferralsCountUpdated(count: Int) {}

    override fun notifyReferralAdded(newReferralsCount: Int) {}
}
