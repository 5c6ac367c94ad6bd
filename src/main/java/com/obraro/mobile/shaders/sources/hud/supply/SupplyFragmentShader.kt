/*
 * Draws a dark grey quad whose alpha fades as v or u grows; fragments with v below cooldown turn
 * lighter grey but keep the same alpha.
 */
package com.obraro.mobile.shaders.sources.hud.supply

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class SupplyFragmentShader : ShaderBuilder() {

    val cooldown by uniform(::GLFloat)

    var vUV by varying(::Vec2)

    init {
        val one by float(1f)
        var alpha by float()

        // At vUV (0.5, 0.5) this gives (1 - 0.5) * (1 - 0.0625) ≈ 0.47.
        alpha = one.minus(vUV.y).times(one.minus(vUV.x.times(vUV.x).times(vUV.x).times(vUV.x)))

        val color by vec4(0.2f, 0.2f, 0.2f, alpha)

        If(vUV.y lt cooldown) {
            val white by vec3(0.6f, 0.6f, 0.6f)
            color.xyz = white
        }

        gl_FragColor = color
    }
}
