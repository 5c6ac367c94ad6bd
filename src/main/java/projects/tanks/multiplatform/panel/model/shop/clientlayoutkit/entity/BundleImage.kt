/*
 * Holds one image of a layout bundle with its placement as X and Y percentages and an optional
 * height, which starts at 0 but may be null. toString prints all four fields.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity

import alternativa.resources.types.ImageResource

class BundleImage {
    /**
     * Stays unset after the no-argument constructor. Reading it, including through toString,
     * throws until it is assigned.
     */
    lateinit var image: ImageResource
    var positionPercentX = 0
    var positionPercentY = 0
    var height: Int? = 0

    constructor()

    constructor(height: Int?, image: ImageResource, positionPercentX: Int, positionPercentY: Int) : super() {
        this.height = height
        this.image = image
        this.positionPercentX = positionPercentX
        this.positionPercentY = positionPercentY
    }

    override fun toString(): String {
        var s = "BundleImage ["
        s += "height = " + height + " "
        s += "image = " + image + " "
        s += "positionPercentX = " + positionPercentX + " "
        s += "positionPercentY = " + positionPercentY + " "
        s += "]"
        return s
    }
}
