/*
 * Builds a sprite fragment shader with the builder DSL; the three constructor flags decide which
 * GLSL statements are emitted. The color is sampled at a V-flipped coordinate, optionally
 * alpha-tested and color-transformed, then its alpha is scaled by the alpha uniform.
 */
package com.obraro.mobile.shaders.sources.sprite.composed

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ComposedSpriteFragmentShader(hasAlphaMap: Boolean, useColorTransform: Boolean, alphaTest: Boolean) :
    ShaderBuilder() {
    val alpha: GLFloat by uniform(::GLFloat)
    val alphaTestThreshold: GLFloat by uniform(::GLFloat)
    val colorMultiplier: Vec3 by uniform(::Vec3)
    val colorOffset: Vec3 by uniform(::Vec3)
    val texture: Sampler2D by sampler()
    val texture_opacity: Sampler2D by sampler()
    val vUV: Vec2 by varying(::Vec2)

    init {
        var color: Vec4 by vec4()
        val one: GLFloat by float(1.0f)
        // Texture V coordinate is flipped
        val uv: Vec2 by vec2(vUV.x, one - vUV.y)
        // This Kotlin if runs when the shader is built, so each flag combination yields its own
        // shader with no runtime branch.
        if (hasAlphaMap) {
            color = texturesMerge(texture, texture_opacity, uv)
        } else {
            color = texture2D(texture, uv)
        }
        if (alphaTest) {
            // If emits a runtime GLSL branch; it runs before the alpha scaling, so the threshold
            // is compared with the sampled alpha.
            If(color.w lt alphaTestThreshold) {
                discard()
            }
        }
        if (useColorTransform) {
            // Multiplier (1,1,1) with offset (0,0,0) leaves the color unchanged.
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }
        color.w *= alpha
        gl_FragColor = color
    }
}
