/*
 * Generates a fragment shader through ShaderBuilder delegates, whose declared uniforms, samplers
 * and varying become shader inputs. The constructor flags decide, when the shader is built, which
 * sampling and colour steps the init block emits.
 */
package com.obraro.mobile.shaders.sources.texture.uvmodified

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class UVModifiedFragmentShader(hasAlphaMap: Boolean, useColorTransform: Boolean) : ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)
    val diffuseTexture by sampler()
    val diffuseTexture_opacity by sampler()
    val vUVModified by varying(::Vec2)

    init {
        var color : Vec4 by vec4()

        if (hasAlphaMap) {
            color = texturesMerge(diffuseTexture, diffuseTexture_opacity, vUVModified)
        } else {
            color = texture2D(diffuseTexture, vUVModified)
        }

        // Each rgb channel becomes channel * colorMultiplier + colorOffset, so 0.5 * 2 + 0.1 =
        // 1.1.
        if (useColorTransform) {
            color.xyz = color.xyz.times(colorMultiplier).plus(colorOffset)
        }

        // This runs after every other step, so the alpha uniform replaces whatever alpha was
        // sampled or merged above.
        color.w = alpha

        gl_FragColor = color
    }

}
