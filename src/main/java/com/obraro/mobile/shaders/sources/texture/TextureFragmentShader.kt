/*
 * Builds a fragment shader that samples a texture at the interpolated UV, optionally merging it
 * with a separate opacity map. The constructor flags are plain Kotlin conditions, so they decide
 * while the shader is being built which stages it contains. The stages run in a fixed order: alpha
 * test, color multiply-add, shadow brightness, then alpha scaling.
 */
package com.obraro.mobile.shaders.sources.texture

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

@Suppress("LocalVariableName", "PropertyName")
class TextureFragmentShader(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useColorTransform: Boolean,
    useAlphaTest: Boolean,
) : ShaderBuilder() {

    val alpha by uniform(::GLFloat)
    val alphaTestThreshold by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)
    val texture by sampler()
    val texture_opacity by sampler()
    val vUV by varying(::Vec2)

    init {
        var color by vec4()
        if (hasAlphaMap) {
            color = texturesMerge(texture, texture_opacity, vUV)
        } else {
            color = texture2D(texture, vUV)
        }
        if (useAlphaTest) {
            // The test runs before the color transform and before the multiply by `alpha`, so the
            // threshold is compared with the sampled alpha.
            If(color.w.lt(alphaTestThreshold)) {
                discard()
            }
        }
        if (useColorTransform) {
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }
        var brightness by float(1f)
        val environmentColor by vec3(0.1f, 0.1f, 0.07f)
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }
        // For example, a shadow brightness of 0.2 is raised to 0.5. Without shadows, the
        // brightness stays at 1.
        brightness = clamp(brightness, 0.5f, 1.0f)
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)
        color.w *= alpha
        gl_FragColor = color
    }
}
