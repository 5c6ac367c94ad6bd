/*
 * Builds a fragment shader that discards fragments past segLength, samples a diffuse color,
 * offsets it by colorTranslate and scales its alpha by the alpha uniform.
 */
package com.obraro.mobile.shaders.sources.battle.effects.segment.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ColorizedSegmentFragmentShader(hasAlphaMap: Boolean): ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val segLength by uniform(::GLFloat)
    val colorTranslate by uniform(::Vec4)
    val diffuseTexture by sampler()
    val diffuseTexture_opacity by sampler()

    val vUVModified by varying(::Vec2)
    var vPosition by varying(::GLFloat)

    init {
        // Fragments whose interpolated position exceeds segLength are discarded, which clips the
        // drawn segment at that length.
        If (vPosition gt segLength) {
            discard()
        }

        var color by vec4()
        // This is a plain Kotlin if, so hasAlphaMap chooses which sampling code is emitted instead
        // of branching inside the shader.
        if (hasAlphaMap) {
            color = texturesMerge(diffuseTexture, diffuseTexture_opacity, vUVModified)
        } else {
            color = texture2D(diffuseTexture, vUVModified)
        }
        // The offset also shifts alpha before scaling: for example, 0.5 plus 0.2, then times an
        // alpha of 0.5, gives 0.35.
        color += colorTranslate
        color.w *= alpha

        gl_FragColor = color
    }
}
