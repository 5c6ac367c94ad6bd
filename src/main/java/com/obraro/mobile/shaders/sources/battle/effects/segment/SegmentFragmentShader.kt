/*
 * Builds a fragment shader through the builder DSL: fragments whose interpolated position passes
 * segLength are discarded, the rest sample the diffuse texture, get their alpha scaled by a
 * uniform and go to gl_FragColor.
 */
package com.obraro.mobile.shaders.sources.battle.effects.segment

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SegmentFragmentShader(hasAlphaMap: Boolean) : ShaderBuilder() {

    val alpha: GLFloat by uniform(::GLFloat)
    val segLength: GLFloat by uniform(::GLFloat)

    val diffuseTexture: Sampler2D by sampler()
    val diffuseTexture_opacity: Sampler2D by sampler()

    val vUVModified: Vec2 by varying(::Vec2)
    var vPosition: GLFloat by varying(::GLFloat)

    init {
        // Drop fragments beyond the end of the segment
        If(vPosition gt segLength) {
            discard()
        }

        var color: Vec4 by vec4()
        // A plain Kotlin if, unlike If above, picks the emitted code once at build time, so each
        // instance holds one sampling path.
        if (hasAlphaMap) {
            color = texturesMerge(diffuseTexture, diffuseTexture_opacity, vUVModified)
        } else {
            color = texture2D(diffuseTexture, vUVModified)
        }

        // Only alpha is scaled; RGB stays as sampled.
        color.w = color.w * alpha

        gl_FragColor = color
    }
}
