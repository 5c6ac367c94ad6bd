/*
 * Builds a fragment shader that samples a sprite texture at the interpolated UV, scales its alpha
 * by a uniform and adds a uniform RGB offset before writing the fragment colour.
 */
package com.obraro.mobile.shaders.sources.sprite.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ColorizedSpriteFragmentShader(hasAlphaMap: Boolean, useAlphaTest: Boolean) : ShaderBuilder() {
    val alpha: GLFloat by uniform(::GLFloat)
    val colorTranslate: Vec3 by uniform(::Vec3)
    val texture: Sampler2D by sampler()
    val texture_opacity: Sampler2D by sampler()
    val vPosition: Vec4 by varying(::Vec4)
    val vUV: Vec2 by varying(::Vec2)

    init {
        var color by vec4()
        // With an alpha map, the colour and opacity textures are merged at the same UV; otherwise
        // only the colour texture is sampled.
        if (hasAlphaMap) color = texturesMerge(texture, texture_opacity, vUV)
        else color = texture2D(texture, vUV)
        color.w = color.w * alpha
        // The offset is added rather than multiplied, so (0.2, 0, 0) raises red by 0.2 even on
        // black texels.
        color.xyz = color.xyz + colorTranslate
        gl_FragColor = color
    }
}
