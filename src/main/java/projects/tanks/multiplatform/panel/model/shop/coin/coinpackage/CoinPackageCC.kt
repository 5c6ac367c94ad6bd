/*
 * Carries a coin package's amount, which is 0 under the no-argument constructor, and prints it via
 * toString.
 */
package projects.tanks.multiplatform.panel.model.shop.coin.coinpackage

class CoinPackageCC {
    var amount: Int = 0

    constructor()

    constructor(amount: Int) : super() {
        this.amount = amount
    }

    override fun toString(): String {
        var s = "CoinPackageCC ["
        s += "amount = " + amount + " "
        s += "]"
        return s
    }
}
