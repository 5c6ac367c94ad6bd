/*
 * Carries a single integer, durationInDays, which stays zero unless it is set or passed to the
 * second constructor.
 */
package projects.tanks.multiplatform.panel.model.shop.premiumpackage

open class PremiumPackageCC {

    var durationInDays: Int = 0

    constructor() {}

    constructor(
            durationInDays: Int
    ) {

        this.durationInDays = durationInDays
    }

    /**
     * Yields, for example, "PremiumPackageCC [durationInDays = 30 ]", with a space before the
     * closing bracket.
     */
    override fun toString(): String {
        var attr = "PremiumPackageCC ["

        attr += "durationInDays = "
        attr += this.durationInDays
        attr += " "
        return attr + "]"
    }
}
