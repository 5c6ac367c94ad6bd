/*
 * Describes one item in a kit offer: its name, its preview image and an optional resistance
 * property.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemGarageProperty

open class AndroidOfferKitFullItem {
    lateinit var name: String
    lateinit var preview: ImageResource
    /**
     * Nullable, so an item may have no resistance data, and toString then prints "null" for it.
     */
    var resistance: ItemGarageProperty? = null

    constructor()
    
    constructor(name: String, preview: ImageResource, resistance: ItemGarageProperty?) {
        this.name = name
        this.preview = preview
        this.resistance = resistance
    }

    /**
     * Reads name and preview, so it throws if either was never assigned.
     */
    override fun toString(): String {
        return "AndroidOfferKitFullItem [" + "name = " + name + " " + "preview = " + preview + " " + "resistance = " + resistance + " " + "]";
    }
}
