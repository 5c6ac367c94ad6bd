/*
 * Builds a decal fragment shader that samples the decal texture, merging in a separate opacity map
 * when hasAlphaMap is set. It then scales alpha by a uniform, by a fade on window depth, and by
 * how closely vZ matches the depth read from depthTexture at this screen pixel.
 */
package com.obraro.mobile.shaders.sources.decals

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

internal class DecalFragmentShader(hasAlphaMap: Boolean) : ShaderBuilder() {

    val depthTexture by sampler()
    val texture by sampler()
    val texture_opacity by sampler()

    val screenSize by uniform(::Vec2)
    val alpha by uniform(::GLFloat)

    val vUV by varying(::Vec2)
    val vZ by varying(::GLFloat)

    init {
        val mmin by float(0.98f)
        val mmax by float(0.99f)
        // Maps window depth 0.98 to 0.99 linearly onto 1 to 0; for example, z = 0.985 gives 0.5,
        // and any z at or below 0.98 keeps 1.
        val depth by float(1f - clamp(gl_FragCoord.z, mmin, mmax).minus(mmin).div(mmax.minus(mmin)))

        var color by vec4()
        color = when {
            hasAlphaMap -> texturesMerge(texture, texture_opacity, vUV)
            else -> texture2D(texture, vUV)
        }

        val z by float(texture2D(depthTexture, gl_FragCoord.xy / screenSize).x)
        // The alpha factor stays 1 while delta is at most 0.002 and reaches 0 at 0.003; for
        // example, delta = 0.0025 halves alpha.
        val delta by float(abs(z - vZ))

        // Fade out with fragment depth and with distance from the scene depth
        color.w = color.w * max(
            1f - max(delta - 0.002f, 0f) * 1000f,
            0f
        ) * depth * alpha
        gl_FragColor = color
    }
}
