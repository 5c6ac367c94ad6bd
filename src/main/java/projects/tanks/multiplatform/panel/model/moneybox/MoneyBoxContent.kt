/*
 * Holds a pair of coin and crystal amounts. MoneyBoxModelBase decodes these as the current and
 * previous box contents.
 */
package projects.tanks.multiplatform.panel.model.moneybox

class MoneyBoxContent {

    var coins:Int = 0

    var crystals:Int = 0

    constructor()

    constructor(coins:Int, crystals:Int) {
        this.coins = coins
        this.crystals = crystals
    }

    /**
     * Coins 5 and crystals 10 give "MoneyBoxContent [coins = 5 crystals = 10 ]".
     */
    override fun toString():String {
    var res = "MoneyBoxContent ["
    res = res + "coins = " + coins + " "
    res = res + "crystals = " + crystals + " "
    res = res + "]"
    return res
    }
}
