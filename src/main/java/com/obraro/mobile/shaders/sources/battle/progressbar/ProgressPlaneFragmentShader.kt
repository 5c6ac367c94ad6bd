/*
 * Builds a fragment shader for a circular progress indicator: fragments inside a centered circle
 * and above a moving horizontal line sample the fill texture, the rest sample the base texture,
 * then the color is alpha-tested and faded.
 */
package com.obraro.mobile.shaders.sources.battle.progressbar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class ProgressPlaneFragmentShader(
    hasAlphaMap: Boolean,
) : ShaderBuilder() {

    val alphaTestThreshold by uniform(::GLFloat)
    val alpha by uniform(::GLFloat)
    val progress by uniform(::GLFloat)

    val texture by sampler()
    val fillTexture by sampler()
    val texture_opacity by sampler()
    val fillTexture_opacity by sampler()

    var vUV by varying(::Vec2)

    init {
        var color by vec4()

        val bounds by vec2(0.3f, 0.7f)
        var border by float()
        // Fill line: bounds.y at zero progress, bounds.x at full progress
        border = (1f - progress) * (bounds.y - bounds.x) + bounds.x

        val halfVec by vec2(0.5f, 0.5f)
        val fillRadius by float(0.2f)
        var distance by float()
        distance = length(vUV - halfVec)

        // At progress 0.5 the border is 0.5*0.4+0.3 = 0.5, so only the part of the circle with
        // vUV.y above 0.5 uses the fill.
        If(distance lt fillRadius and (vUV.y gt border)) {
            color = if (hasAlphaMap) texturesMerge(fillTexture, fillTexture_opacity, vUV) else texture2D(fillTexture, vUV)
        }
        Else {
            color = if (hasAlphaMap) texturesMerge(texture, texture_opacity, vUV) else texture2D(texture, vUV)
        }

        // Tests the texture's own alpha before the uniform fade is applied, so fading alone never
        // causes a discard.
        If(color.w lt alphaTestThreshold) {
            discard()
        }

        color.w *= alpha

        gl_FragColor = color
    }

}
