/*
 * Holds the constructor data for the medium-time offer model: a single image resource, given
 * either to the one-argument constructor or assigned later.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.resources.types.ImageResource

class MediumTimeOfferCC {
    /**
     * Reading this before it is assigned, as after the empty constructor, throws
     * UninitializedPropertyAccessException, and toString does read it.
     */
    lateinit var paintPreview:ImageResource

    constructor() {
    }

    constructor(paintPreview: ImageResource) {

        this.paintPreview = paintPreview
    }

    override fun toString(): String {
        val result = StringBuilder("MediumTimeOfferCC [")
        result.append("paintPreview = ")
        result.append(paintPreview)
        result.append(" ")
        return result.toString() + "]"
    }
}
