/*
 * Holds buttonKit and buttonKitOver, the constructor data of the kit view model;
 * KitViewResourceLocalizedModelBase registers a protocol codec for this class, and that codec
 * moves the data.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview.localized

class KitViewResourceLocalizedCC {
    /**
     * Required field
     */
    lateinit var buttonKit: alternativa.resources.types.LocalizedImageResource

    /**
     * Required field
     */
    lateinit var buttonKitOver: alternativa.resources.types.LocalizedImageResource

    /**
     * Default constructor
     */
    constructor() {
    }

    /**
     * Fields constructor
     */
    constructor(buttonKit: alternativa.resources.types.LocalizedImageResource, buttonKitOver: alternativa.resources.types.LocalizedImageResource) {
        this.buttonKit = buttonKit
        this.buttonKitOver = buttonKitOver
    }

    /**
     * Reads both lateinit fields, so if the instance came from the empty constructor and was never
     * filled, this throws UninitializedPropertyAccessException instead of returning text.
     */
    override fun toString(): String {
        var result = ""
        result += "KitViewResourceLocalizedCC [" + "buttonKit = " + buttonKit + " "
        result += "buttonKitOver = " + buttonKitOver + " "
        result += "]"

        return result
    }
}
