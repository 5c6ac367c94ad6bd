/*
 * Constructor data for the kit view resource model, carrying the buttonKit and buttonKitOver
 * images.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.resources.types.ImageResource

open class KitViewResourceCC() : Any() {


    lateinit   var buttonKit: ImageResource


    lateinit   var buttonKitOver: ImageResource


    constructor(buttonKit: ImageResource, buttonKitOver: ImageResource) : this() {
        this.buttonKit = buttonKit

        this.buttonKitOver = buttonKitOver
    }


    /**
     * Reads both fields, so it throws UninitializedPropertyAccessException if either is still
     * unset after the empty constructor.
     */
    override fun toString(): String {
        var result = "KitViewResourceCC ["

        
        result += "buttonKit = " + buttonKit + " "
        result += "buttonKitOver = " + buttonKitOver + " "
        
        result += "]"
        return result    }
}
