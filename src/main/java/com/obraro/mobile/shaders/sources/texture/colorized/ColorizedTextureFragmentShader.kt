/*
 * Generates a fragment shader that samples a texture, recolours it and writes the result to
 * gl_FragColor. The constructor flags decide at build time which steps are emitted: opacity-map
 * merging, an alpha-test discard and shadow darkening. After sampling, a colour matrix and
 * translation are applied, then RGB is lit and alpha is faded by the uniform.
 */
package com.obraro.mobile.shaders.sources.texture.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class ColorizedTextureFragmentShader(hasAlphaMap: Boolean, useShadow: Boolean, useAlphaTest: Boolean) : ShaderBuilder() {

    val alpha by uniform(::GLFloat)
    val alphaTestThreshold by uniform(::GLFloat)
    val texture by sampler()
    val texture_opacity by sampler()
    val vUV by varying(::Vec2)

    val colorTransform by uniform(::Mat4)
    val tR by uniform(::GLFloat)
    val tG by uniform(::GLFloat)
    val tB by uniform(::GLFloat)
    val tA by uniform(::GLFloat)

    init {
        var color by vec4()

        // This Kotlin `if` runs at build time, so only one sampling path is ever emitted into the
        // shader.
        color = if (hasAlphaMap) {
            texturesMerge(texture, texture_opacity, vUV)
        } else {
            texture2D(texture, vUV)
        }

        if (useAlphaTest) {
            // `If` emits a per-fragment shader branch that tests the raw sample's alpha, before
            // the colour transform.
            If(color.w lt alphaTestThreshold) {
                discard()
            }
        }

        val colorTranslate by vec4(tR, tG, tB, tA)
        // With an identity matrix and all four translation uniforms at zero, the sample passes
        // through unchanged.
        color = (colorTransform * color) + colorTranslate

        // Without shadows, brightness stays 1, so RGB is scaled by the environment colour plus
        // one.
        var brightness by float(1f)
        val environmentColor by vec3(0.089999996f, 0.089999996f, 0.047000002f)
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }

        // Lit colour: ambient environment term plus brightness kept within [0.5, 1]
        brightness = clamp(brightness, 0.5f, 1f)
        // For example, a shadow brightness of 0.2 clamps to 0.5, so each channel is multiplied by
        // its environment component plus 0.5.
        color.xyz *= (environmentColor + one.xyz * brightness)
        // Alpha is faded only after the alpha test, so lowering `alpha` never causes a discard.
        color.w *= alpha
        gl_FragColor = color
    }
}
