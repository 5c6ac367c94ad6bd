/*
 * Carries one referral flag per user; the referral notifier model decodes lists of this type and
 * registers it as its constructor codec.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.referrals

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class ReferralNotifierData : AbstractNotifier {

    var referral: Boolean = false

    constructor()

    constructor(referral: Boolean) {
        this.referral = referral
    }

    /**
     * The parent's text goes inside the brackets, after the flag and a space.
     */
    override fun toString(): String {
        var result: String = ""
        result += "ReferralNotifierData [" + "referral = " + referral + " "
        result += super.toString()
        result += "]"
        return result
    }

}
