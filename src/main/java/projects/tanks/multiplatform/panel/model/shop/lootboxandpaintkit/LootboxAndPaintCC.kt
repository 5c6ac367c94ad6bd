/*
 * Holds the construction data for the lootbox-and-paint shop model: two button images, a lootbox
 * preview, an optional paint preview and two counts. LootboxAndPaintModelBase registers a codec
 * for this type, and the full constructor fills every field.
 */
package projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit

import alternativa.resources.types.ImageResource

class LootboxAndPaintCC() {
    lateinit var button: ImageResource

    lateinit var buttonOver: ImageResource

    var crystalCount: Int = 0

    lateinit var lootBoxPreview: ImageResource
    var lootboxCount: Int = 0
    var paintPreview: ImageResource? = null

    constructor(
        button: ImageResource,
        buttonOver: ImageResource,
        crystalCount: Int,
        lootBoxPreview: ImageResource,
        lootboxCount: Int,
        paintPreview: ImageResource?
    ) : this() {
        this.button = button
        this.buttonOver = buttonOver
        this.crystalCount = crystalCount
        this.lootBoxPreview = lootBoxPreview
        this.lootboxCount = lootboxCount
        this.paintPreview = paintPreview
    }

    /**
     * Reading an unset lateinit image field throws, so an instance from the empty constructor must
     * have its images assigned first.
     */
    override fun toString(): String {
        val __p = "LootboxAndPaintCC"
        var __r = "$__p ["
        __r += "button = $button "
        __r += "buttonOver = $buttonOver "
        __r += "crystalCount = $crystalCount "
        __r += "lootBoxPreview = $lootBoxPreview "
        __r += "lootboxCount = $lootboxCount "
        __r += "paintPreview = $paintPreview "
        __r += "]"
        return __r
    }
}
