/*
 * Describes one item handed out from a container: its rarity category, quantity, optional garage
 * view category and id, image and name. The empty constructor leaves the lateinit fields unset so
 * they can be assigned later, while the full constructor sets all six at once.
 */
package projects.tanks.multiplatform.garage.models.item.container

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

class ContainerGivenItem {
    lateinit var category: ContainerItemCategory
    var count = 0
    var garageItemCategory: ItemViewCategoryEnum? = null
    var garageItemId: Long = 0
    lateinit var image: ImageResource
    lateinit var name: String


    constructor()

    constructor(
        category: ContainerItemCategory,
        count: Int,
        garageItemCategory: ItemViewCategoryEnum?,
        garageItemId: Long,
        image: ImageResource,
        name: String
    ) {
        this.category = category
        this.count = count
        this.garageItemCategory = garageItemCategory
        this.garageItemId = garageItemId
        this.image = image
        this.name = name
    }

    /**
     * Reads every lateinit field, so calling it before category, image and name are assigned
     * throws.
     */
    override fun toString(): String {
        return "ContainerGivenItem [" +
                "category = " + category + " " +
                "count = " + count + " " +
                "garageItemCategory = " + garageItemCategory + " " +
                "garageItemId = " + garageItemId + " " +
                "image = " + image + " " +
                "name = " + name + " " +
                "]"
    }

}
