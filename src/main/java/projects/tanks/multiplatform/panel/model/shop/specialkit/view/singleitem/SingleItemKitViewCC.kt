package projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem

import alternativa.resources.types.ImageResource

/**
 * Holds the constructor data for the single-item kit view as four image resources. brandIcon and
 * preview may be null, while button and buttonOver are lateinit and must be assigned before they
 * are read.
 */
public open class SingleItemKitViewCC {
    public var brandIcon: ImageResource? = null

    public lateinit var button: ImageResource

    public lateinit var buttonOver: ImageResource

    public var preview: ImageResource? = null

    /**
     * Leaves button and buttonOver unassigned; reading either before it is set throws
     * UninitializedPropertyAccessException.
     */
    public constructor() {
    }

    public constructor(brandIcon: ImageResource?, button: ImageResource, buttonOver: ImageResource, preview: ImageResource?) {
        this.brandIcon = brandIcon
        this.button = button
        this.buttonOver = buttonOver
        this.preview = preview
    }

    /**
     * Appends each field as "name = value" followed by a space, so a null icon prints as null; an
     * unset button or buttonOver throws here.
     */
    public override fun toString(): String {
        var result: String = "SingleItemKitViewCC ["
        result += "brandIcon = " + this.brandIcon + " "
        result += "button = " + this.button + " "
        result += "buttonOver = " + this.buttonOver + " "
        result += "preview = " + this.preview + " "
        result += "]"
        return result
    }
}
