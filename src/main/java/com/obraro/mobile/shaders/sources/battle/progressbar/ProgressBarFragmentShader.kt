/*
 * Builds a progress bar fragment shader: pixels inside an inset box and left of the progress value
 * get the fill color, and all others get the background color.
 */
package com.obraro.mobile.shaders.sources.battle.progressbar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class ProgressBarFragmentShader : ShaderBuilder() {
    private val PROGRESS_WIDTH = 200f
    private val PROGRESS_HEIGHT = 16f

    val alpha by uniform(::GLFloat)
    val progress by uniform(::GLFloat)
    val color by uniform(::Vec3)
    val backColor by uniform(::Vec3)

    var vUV by varying(::Vec2)

    init {
        val ratio = PROGRESS_HEIGHT / PROGRESS_WIDTH
        // Scales the 0.1 vertical inset by the aspect ratio so both insets are equal in pixels:
        // 0.08 × 0.1 = 0.008 of 200 is 1.6, and 0.1 of 16 is also 1.6.
        val b = ratio * 0.1f

        val bound by vec4(b, 0.1f, 1.0f - b, 0.9f)
        val result by vec4(color, 1.0f)

        // Alpha is set before the branch, which replaces only xyz, so the background also keeps
        // it.
        result.w *= alpha

        // Outside the filled part or inside the border: use the background color
        If(vUV.x lt bound.x or
                (vUV.x gt progress) or
                (vUV.x gt bound.z) or
                (vUV.y lt bound.y) or
                (vUV.y gt bound.w)) {
            result.xyz = backColor
        }

        gl_FragColor = result
    }
}
