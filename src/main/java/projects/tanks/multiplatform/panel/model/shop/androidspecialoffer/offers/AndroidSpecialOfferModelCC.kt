/*
 * Holds the construction data for the special offer: old and new price, discount percent,
 * remaining time in seconds, and whether the offer is time limited.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

open class AndroidSpecialOfferModelCC {
    var oldPrice: Double = 0.0
    var price: Double = 0.0
    /**
     * Stored separately from the prices and not computed from them here.
     */
    var saleInPercent: Int = 0
    /**
     * A plain whole count of seconds; this class keeps no clock or countdown.
     */
    var timeLeftInSec: Int = 0
    var timeLimited: Boolean = false

    constructor()
    
    constructor(oldPrice: Double, price: Double, saleInPercent: Int, timeLeftInSec: Int, timeLimited: Boolean) {
        this.oldPrice = oldPrice
        this.price = price
        this.saleInPercent = saleInPercent
        this.timeLeftInSec = timeLeftInSec
        this.timeLimited = timeLimited
    }

    override fun toString(): String {
        return "AndroidSpecialOfferModelCC [" + "oldPrice = " + oldPrice + " " + "price = " + price + " " + "saleInPercent = " + saleInPercent + " " + "timeLeftInSec = " + timeLeftInSec + " " + "timeLimited = " + timeLimited + " " + "]";
    }
}
