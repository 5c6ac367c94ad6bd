/*
 * Holds the constructor data for the billboards model, namely the texture used as the default
 * billboard image; BillboardsModelBase registers a codec for this type.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard

import alternativa.resources.types.TextureResource

open class BillboardCC {
    /**
     * Must be set, by the second constructor or directly, before it is read, including by
     * toString.
     */
    lateinit var defaultBillboardImage: TextureResource

    constructor() {
    }

    constructor(defaultBillboardImage: TextureResource) {
        this.defaultBillboardImage = defaultBillboardImage
    }

    override fun toString(): String {
        var ______res = "BillboardCC ["
        ______res += "defaultBillboardImage = " + defaultBillboardImage + " "
        ______res += "]"
        return ______res
    }
}
