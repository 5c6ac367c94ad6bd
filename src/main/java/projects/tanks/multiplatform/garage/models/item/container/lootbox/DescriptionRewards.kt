/*
 * Describes a loot box reward entry: an optional category and description, a count, a name and a
 * preview image. Unlike ContainerGivenItem, category and description may be null, while name and
 * preview stay unset after the empty constructor until assigned.
 */
package projects.tanks.multiplatform.garage.models.item.container.lootbox

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory

class DescriptionRewards {
    var category: ContainerItemCategory? = null
    var count = 0
    var description: String? = null
    lateinit var name: String
    lateinit var preview: ImageResource


    constructor()

    constructor(
        category: ContainerItemCategory?,
        count: Int,
        description: String?,
        name: String,
        preview: ImageResource
    ) {
        this.category = category
        this.count = count
        this.description = description
        this.name = name
        this.preview = preview
    }

    /**
     * Throws if name or preview was never assigned.
     */
    override fun toString(): String {
        return "DescriptionRewards [" +
                "category = " + category + " " +
                "count = " + count + " " +
                "description = " + description + " " +
                "name = " + name + " " +
                "preview = " + preview + " " +
                "]"
    }

}
