/*
 * Holds one loot box reward: a count, an image resource and a name, printed together by toString.
 */
package projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox

import alternativa.resources.types.ImageResource

class MobileLoot {
    lateinit var image: ImageResource
    lateinit var name: String
    var count: Int = 0

    constructor(count: Int, image: ImageResource, name: String) {
        this.count = count
        this.image = image
        this.name = name
    }

    /**
     * Leaves image and name unset, and reading either before it is assigned throws.
     */
    constructor()

    override fun toString(): String {
        return "MobileLoot [count = ${count} " +
        "image = ${image} " +
        "name = ${name} " +
        "]"
    }
}
