/*
 * Accepts referral notifier data for a list of users; it holds no gateway and dispatches no store
 * action.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import projects.tanks.multiplatform.tanksservices.model.notifier.referrals.ReferralNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.referrals.ReferralNotifierModelBase

class ReferralNotifierModel: ReferralNotifierModelBase() {

    override fun setIsReferral(users: List<ReferralNotifierData>) {
    }
}
