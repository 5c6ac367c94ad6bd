/*
 * Holds the constructor data for the billboard image model, a single texture that
 * BillboardImageModelBase registers a codec for.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage

import alternativa.resources.types.TextureResource

open class BillboardImageCC {
    /**
     * Must be set, by the second constructor or directly, before it is read, including by
     * toString.
     */
    lateinit var image: TextureResource

    constructor() {
    }

    constructor(image: TextureResource) {
        this.image = image
    }

    override fun toString(): String {
        var ______res = "BillboardImageCC ["
        ______res += "image = " + image + " "
        ______res += "]"
        return ______res
    }
}
