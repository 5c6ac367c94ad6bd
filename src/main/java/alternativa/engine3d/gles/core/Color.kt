/*
 * Holds a color as separate float red, green and blue channels, taken from a packed Int by the
 * red, green and blue helpers.
 */
package alternativa.engine3d.gles.core

import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red

class Color(color: Int) {

    var r = 0f
    var g = 0f
    var b = 0f

    init {
        setColor(color)
    }

    fun setColor(color: Int) {
        r = red(color)
        g = green(color)
        b = blue(color)
    }

    /**
     * Subtracts per channel and clamps each result to 0..1, so 0.2 minus 0.5 gives 0.
     */
    fun subtract(color: Color) {
        r = (r - color.r).coerceIn(0f, 1f)
        g = (g - color.g).coerceIn(0f, 1f)
        b = (b - color.b).coerceIn(0f, 1f)
    }

}
