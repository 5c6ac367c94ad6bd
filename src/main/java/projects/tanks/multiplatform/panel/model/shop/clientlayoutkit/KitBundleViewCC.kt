/*
 * Describes how a shop bundle is drawn: button images for the normal and hovered states, lists of
 * image and text blocks, and the colour, font size and position of the price label. It is filled
 * either through the empty constructor and setters or through the full constructor.
 * KitBundleViewModelBase registers the codec for this type as its model's constructor data.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.BundleImage

/**
 *  Структура для представления наборов в магазине.
 */
class KitBundleViewCC {
    var button: ImageResource? = null
    var buttonOver: ImageResource? = null

    /**
     * Both lists are lateinit, so reading them, or calling toString, before they are assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var imageBlocks: List<BundleImage>
    var priceLabelColor: Int = 0

    /**
     * Unlike fontPercentSize in CCBundleText, this size cannot be null.
     */
    var priceLabelFontPercentSize: Int = 0

    var priceLabelPositionPercentX: Int = 0

    var priceLabelPositionPercentY: Int = 0

    lateinit var textBlocks: List<CCBundleText>

    constructor()

    constructor(button: ImageResource?, buttonOver: ImageResource?, imageBlocks: List<BundleImage>, priceLabelColor: Int, priceLabelFontPercentSize: Int, priceLabelPositionPercentX: Int, priceLabelPositionPercentY: Int, textBlocks: List<CCBundleText>) {
        this.button = button
        this.buttonOver = buttonOver
        this.imageBlocks = imageBlocks
        this.priceLabelColor = priceLabelColor
        this.priceLabelFontPercentSize = priceLabelFontPercentSize
        this.priceLabelPositionPercentX = priceLabelPositionPercentX
        this.priceLabelPositionPercentY = priceLabelPositionPercentY
        this.textBlocks = textBlocks
    }

    override fun toString(): String {
        var __res = "KitBundleViewCC ["
        __res += "button = " + button + " "
        __res += "buttonOver = " + buttonOver + " "
        __res += "imageBlocks = " + imageBlocks + " "
        __res += "priceLabelColor = " + priceLabelColor + " "
        __res += "priceLabelFontPercentSize = " + priceLabelFontPercentSize + " "
        __res += "priceLabelPositionPercentX = " + priceLabelPositionPercentX + " "
        __res += "priceLabelPositionPercentY = " + priceLabelPositionPercentY + " "
        __res += "textBlocks = " + textBlocks + " "
        return __res + "]"
    }

}
