/*
 * Builds a beam fragment shader that discards fragments beyond segLength, wobbles u with a sine of
 * v, samples the diffuse texture (optionally merged with an opacity map) and scales alpha by a
 * uniform.
 */
package com.obraro.mobile.shaders.sources.battle.effects.isis

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class IsisBeamFragmentShader(hasAlphaMap: Boolean) : ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val segLength by uniform(::GLFloat)

    val diffuseTexture by sampler()
    val diffuseTexture_opacity by sampler()

    val vUVModified by varying(::Vec2)
    var vPosition by varying(::GLFloat)

    init {
        // Drop fragments past the end of the beam segment
        If(vPosition gt segLength) { discard() }

        var uvs by vec2()
        uvs = vUVModified
        // Using fract times 2π gives one wave per unit of v, which shifts u by at most 0.11 either
        // way.
        uvs.x -= sin(fract(vUVModified.y) * 6.2831855f) * 0.11f

        var color by vec4()
        // This is a Kotlin if, so the branch is fixed when the shader is built, not in GLSL.
        if (hasAlphaMap) {
            color = texturesMerge(diffuseTexture, diffuseTexture_opacity, uvs)
        } else {
            color = texture2D(diffuseTexture, uvs)
        }

        color.w *= alpha

        gl_FragColor = color
    }
}
