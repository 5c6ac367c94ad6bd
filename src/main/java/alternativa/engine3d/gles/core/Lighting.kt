/*
 * Loads the light and shadow colors and turns two angles into the light direction held by the
 * shared Shadows instance.
 */
package alternativa.engine3d.gles.core

import alternativa.math.Matrix3

class Lighting(private val shadows: Shadows) {

    private val lightColor = Color(0)
    private val shadowColor = Color(0)

    var enabled = false

    fun setup(light: Int, shadow: Int, angleX: Float, angleZ: Float) {
        lightColor.setColor(light)
        shadowColor.setColor(shadow)

        // Leaves the light color as light minus shadow per channel, clamped, e.g. 0.8 - 0.3 = 0.5.
        lightColor.subtract(shadowColor)

        setupDirection(angleX, angleZ)
    }

    private fun setupDirection(angleX: Float, angleZ: Float) {
        val matrix = Matrix3().also {
            it.init(angleX, 0f, angleZ)
        }

        // Rotates the unit +Y vector by the X and Z angles and writes the result into the Shadows
        // lightDirection, replacing its earlier value.
        shadows.lightDirection.init(0f, 1f, 0f).transform(matrix)
    }

    companion object {
        const val maximumLightsCount = 30
    }

}
