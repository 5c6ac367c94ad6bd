/*
 * Carries the contents of a kit offer: items keyed by category, old and new armor, damage and
 * modification values, and a preview image. KitFullOfferModelBase decodes this type from the
 * protocol buffer and passes it to updateDataOffer.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

open class AndroidOfferKitFullData {
    /**
     * Because the map is keyed by category, it holds at most one item for each
     * ItemViewCategoryEnum value.
     */
    lateinit var items: Map<ItemViewCategoryEnum, AndroidOfferKitFullItem>
    /**
     * Armor and damage are kept as strings as received, and this class does no numeric parsing of
     * them.
     */
    lateinit var newArmor: String
    lateinit var newDamage: String
    /**
     * Stays 0 when the no-argument constructor is used, while the lateinit fields stay unset.
     */
    var newModification: Int = 0
    lateinit var oldArmor: String
    lateinit var oldDamage: String
    var oldModification: Int = 0
    lateinit var previewTank: ImageResource

    constructor()
    
    constructor(items: Map<ItemViewCategoryEnum, AndroidOfferKitFullItem>, newArmor: String, newDamage: String, newModification: Int, oldArmor: String, oldDamage: String, oldModification: Int, previewTank: ImageResource) {
        this.items = items
        this.newArmor = newArmor
        this.newDamage = newDamage
        this.newModification = newModification
        this.oldArmor = oldArmor
        this.oldDamage = oldDamage
        this.oldModification = oldModification
        this.previewTank = previewTank
    }

    /**
     * Throws if any lateinit field is still unset, because each one is read to build the string.
     */
    override fun toString(): String {
        return "AndroidOfferKitFullData [" + "items = " + items + " " + "newArmor = " + newArmor + " " + "newDamage = " + newDamage + " " + "newModification = " + newModification + " " + "oldArmor = " + oldArmor + " " + "oldDamage = " + oldDamage + " " + "oldModification = " + oldModification + " " + "previewTank = " + previewTank + " " + "]";
    }
}
