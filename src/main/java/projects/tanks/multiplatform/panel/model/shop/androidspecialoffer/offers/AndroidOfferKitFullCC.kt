/*
 * Holds the construction data for the kit offer model as a single AndroidOfferKitFullData, which
 * the no-argument constructor leaves unset.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

open class AndroidOfferKitFullCC {
    lateinit var kitFullData: AndroidOfferKitFullData
    
    constructor()
    
    constructor(kitFullData: AndroidOfferKitFullData) {
        this.kitFullData = kitFullData
    }
    
    override fun toString(): String {
        // Throws if kitFullData was never assigned, because the field is read to build the string.
        return "AndroidOfferKitFullCC [" + "kitFullData = " + kitFullData + " " + "]";
    }
}
