/*
 * Applies one animated value to a color transform as an equal red, green and blue offset.
 */
package alternativa.tanks.bonuses

import alternativa.geom.ColorTransform
import alternativa.tanks.animations.AnimatedValue

class AnimatedColorTransform : AnimatedValue {
    val colorTransform = ColorTransform()
    override fun setAnimatedValue(value: Float) {
        colorTransform.redOffset = value
        colorTransform.greenOffset = value
        colorTransform.blueOffset = value
    }
}
