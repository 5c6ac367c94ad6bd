/*
 * Builds a radial progress fragment shader. Each fragment's polar angle around vPoint is compared
 * with the progress uniform, picking the charged texture inside the sweep and the empty one
 * outside it. With an alpha map, colour and opacity come from paired samplers through
 * texturesMerge; otherwise RGB is divided by alpha.
 */
package com.obraro.mobile.shaders.sources.ultimate

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import kotlin.math.PI

class UltimateHudFragmentShader(hasAlphaMap: Boolean): ShaderBuilder() {

    val emptyTexture by sampler()
    val chargedTexture by sampler()
    val emptyTexture_opacity by sampler()
    val chargedTexture_opacity by sampler()
    val progress by uniform(::GLFloat)

    val vUV by varying(::Vec2)
    val vPoint by varying(::Vec2)

    init {

        var color by vec4()
        var angle by float(atan(vPoint.y / vPoint.x))

        // Map the point's polar angle so it grows with the progress sweep
        If(vPoint.x lt 0.0f) {
            // For negative x, atan lies in (-π/2, π/2), so angles land in (0, π); for example
            // vPoint (-1, 0) gives π/2.
            angle = (angle - (PI / 2.0).toFloat()) * -1.0f
        }
        Else {
            // For positive x, angles land in (π, 2π); for example (1, 0) gives 3π/2, so progress
            // runs in radians from 0 to 2π.
            angle = (3.0 * PI / 2.0).toFloat() - angle
        }

        If(angle lt progress) {
            if (hasAlphaMap) {
                color = texturesMerge(chargedTexture, chargedTexture_opacity, vUV)
            } else {
                color = texture2D(chargedTexture, vUV)
                color.xyz /= color.w
            }
        }
        Else {
            if (hasAlphaMap) {
                color = texturesMerge(emptyTexture, emptyTexture_opacity, vUV)
            } else {
                color = texture2D(emptyTexture, vUV)
                color.xyz /= color.w
            }
        }

        gl_FragColor = color
    }

}
