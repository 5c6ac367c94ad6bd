/*
 * Carries a crystal package's crystal count, which is 0 under the no-argument constructor, and
 * prints it via toString.
 */
package projects.tanks.multiplatform.panel.model.shop.crystalpackage

class CrystalPackageCC {
    var crystals: Int = 0

    constructor()

    constructor(crystals: Int) : super() {
        this.crystals = crystals
    }

    override fun toString(): String {
        var s = "CrystalPackageCC ["
        s += "crystals = " + crystals + " "
        s += "]"
        return s
    }
}
