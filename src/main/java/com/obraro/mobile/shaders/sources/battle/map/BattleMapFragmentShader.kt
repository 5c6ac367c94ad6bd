/*
 * Builds a fragment shader that samples the map texture, optionally scales brightness by a shadow
 * term, caps it by the interpolated illumination and adds a faint ambient tint.
 */
package com.obraro.mobile.shaders.sources.battle.map

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class BattleMapFragmentShader(useShadow: Boolean) : ShaderBuilder() {

    val texture by sampler<Sampler2D>()
    val vUV by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        var color by vec4()
        color = texture2D(texture, vUV)
        color.w = one.x
        val environmentColor by vec3(0.09f, 0.09f, 0.047f)
        var brightness by float(1f)
        if (useShadow) brightness = ShadowReceiveComponent().fragment(this@BattleMapFragmentShader, brightness)

        // Brightness is held within 0.5 to 1, then capped by illumination: a shadow value of 0.2
        // becomes 0.5, and an illumination of 0.3 lowers it to 0.3.
        brightness = min(illumination, clamp(brightness, 0.5f, 1f))
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)
        gl_FragColor = color
    }
}
