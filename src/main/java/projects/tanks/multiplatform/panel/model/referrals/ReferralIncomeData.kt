/*
 * Holds one referral income entry, an Int income paired with a Long user, mutable and built empty
 * or from both values.
 */
package projects.tanks.multiplatform.panel.model.referrals

class ReferralIncomeData {
    var income: Int = 0
    var user: Long = 0L

    constructor()

    constructor(income: Int, user: Long) {
        this.income = income
        this.user = user
    }

    override fun toString(): String {
        var result = "ReferralIncomeData [income = $income "
        result += "user = $user "
        result += "]"
        return result
    }

}
