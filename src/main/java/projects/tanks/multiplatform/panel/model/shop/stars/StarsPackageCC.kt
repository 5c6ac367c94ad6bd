/*
 * Carries a stars package's star count, set by the constructor or afterwards, and lists it in
 * toString.
 */
package projects.tanks.multiplatform.panel.model.shop.stars

class StarsPackageCC {
    var starsAmount = 0

    constructor() {}

    constructor(starsAmount: Int) {
        this.starsAmount = starsAmount
    }

    override fun toString(): String {
        var str = "StarsPackageCC ["
        str += "starsAmount = $starsAmount "
        return "$str]"
    }
}
