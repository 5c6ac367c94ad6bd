/*
 * Holds one coin count, which defaults to zero, and prints it for debugging.
 */
package projects.tanks.multiplatform.panel.model.coin

/**
 * Client-side
 */
open class CoinInfoCC(
    var coins: Int = 0
) {
    override fun toString(): String {
        var result = "CoinInfoCC ["
        result += "coins = $coins "
        return "$result]"
    }
}
