/*
 * Holds the invite link and referral income entries, both empty by default.
 */
package tanks.client.lobby.redux.friends

import projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData

data class InvitedUsers(
    val inviteLink: String = "",
    val users: List<ReferralIncomeData> = listOf()
)
