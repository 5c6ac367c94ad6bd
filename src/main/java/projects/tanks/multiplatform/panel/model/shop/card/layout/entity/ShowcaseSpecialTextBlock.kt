/*
 * Holds a colour, a nullable font size and an x/y position as mutable properties that all default
 * to zero, and prints them on one bracketed line in toString.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout.entity

class ShowcaseSpecialTextBlock(
    var color: Int = 0,
    var fontPercentSize: Int? = 0,
    var positionPercentX: Float = 0F,
    var positionPercentY: Float = 0F
) {
    override fun toString(): String {
        var res = "ShowcaseSpecialTextBlock [" + "color = $color" + " "
        res += ("fontPercentSize = $fontPercentSize" + " "
                + "positionPercentX = $positionPercentX" + " "
                + "positionPercentY = $positionPercentY" + " "
                + "]")
        return res
    }
}
