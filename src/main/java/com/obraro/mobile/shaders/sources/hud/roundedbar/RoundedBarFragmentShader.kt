/*
 * Fragment shader that samples the texture only where vUV.y lies inside the inclusive band
 * from..to, un-premultiplies the sample and scales its alpha by a uniform, so pixels outside the
 * band stay transparent.
 */
package com.obraro.mobile.shaders.sources.hud.roundedbar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class RoundedBarFragmentShader : ShaderBuilder() {
    val from by uniform(::GLFloat)
    val to by uniform(::GLFloat)
    val alpha by uniform(::GLFloat)
    val texture by sampler()
    val vUV by varying(::Vec2)

    init {
        var color by vec4(0f, 0f, 0f, 0f)

        If((vUV.y gte from) and (vUV.y lte to)) {
            color = texture2D(texture, vUV)
        }

        // Undo premultiplied alpha
        If(color.w gt 0f) {
            // For example, a sample of (0.4, 0.2, 0, 0.5) becomes (0.8, 0.4, 0, 0.5).
            color.xyz = color.xyz / color.w
        }
        color.w *= alpha

        gl_FragColor = color
    }
}
