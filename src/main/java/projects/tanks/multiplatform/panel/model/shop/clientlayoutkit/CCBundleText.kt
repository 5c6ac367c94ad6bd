/*
 * Holds one text element of a shop bundle layout: its colour, an optional font size, its X and Y
 * position and the text itself, set either one by one after the empty constructor or all at once.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

class CCBundleText {
    var color: Int = 0
    /**
     * This is nullable, yet it starts at 0 rather than null; only the full constructor can set it
     * to null.
     */
    var fontPercentSize: Int? = 0
    var positionPercentX: Int = 0
    var positionPercentY: Int = 0
    lateinit var text: String

    constructor()

    constructor(color: Int, fontPercentSize: Int?, positionPercentX: Int, positionPercentY: Int, text: String) {
        this.color = color
        this.fontPercentSize = fontPercentSize
        this.positionPercentX = positionPercentX
        this.positionPercentY = positionPercentY
        this.text = text
    }

    override fun toString(): String {
        var __res = "CCBundleText ["
        __res += "color = " + color + " "
        __res += "fontPercentSize = " + fontPercentSize + " "
        __res += "positionPercentX = " + positionPercentX + " "
        __res += "positionPercentY = " + positionPercentY + " "
        __res += "text = " + text + " "
        return __res + "]"
    }

}
