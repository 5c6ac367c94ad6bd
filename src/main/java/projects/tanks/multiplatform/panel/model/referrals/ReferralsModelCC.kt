/*
 * Carries the referrals model's constructor data, the invite link; reading inviteLink or calling
 * toString before it is set throws UninitializedPropertyAccessException.
 */
package projects.tanks.multiplatform.panel.model.referrals

class ReferralsModelCC {
    lateinit var inviteLink: String

    constructor()

    constructor(inviteLink: String) {
        this.inviteLink = inviteLink
    }

    override fun toString(): String {
        var result = "ReferralsModelCC ["
        result += "inviteLink = $inviteLink "
        result += "]"
        return result
    }

}
