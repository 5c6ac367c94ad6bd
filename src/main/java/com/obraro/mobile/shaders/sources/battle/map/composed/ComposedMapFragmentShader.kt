/*
 * Builds a fragment shader that picks one texture from a sampler array by the interpolated texture
 * id and samples it at the varying UV. Brightness, optionally shadowed, is clamped, capped by
 * illumination and applied with an environment tint before writing gl_FragColor.
 */
package com.obraro.mobile.shaders.sources.battle.map.composed

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2DArray
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class ComposedMapFragmentShader(samplerArraySize: Int, useShadow: Boolean) : ShaderBuilder() {
    val textures by uniformArray(samplerArraySize, ::Sampler2DArray)
    val vUV by varying(::Vec2)
    var vTextureId by varying(::GLFloat)
    var illumination by varying(::GLFloat)

    init {
        var color by vec4()
        // The float id is converted to int to select the array slot, so it must fall within
        // samplerArraySize.
        val index by intVal(int_(vTextureId))
        color = texture2D(textures[index], vUV)
        color.w = one.x

        var brightness by float__2(1f)
        val environmentColor by vec3(0.1f, 0.1f, 0.07f)

        // This is chosen when the shader is built, so the shadow code is emitted only for shadowed
        // variants.
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }

        // Brightness is clamped to [0.5, 1] and capped by the interpolated illumination
        brightness = min(illumination, clamp(brightness, 0.5f, 1f))
        // The environment tint is added to the brightness term rather than replacing it.
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)

        gl_FragColor = color
    }
}
