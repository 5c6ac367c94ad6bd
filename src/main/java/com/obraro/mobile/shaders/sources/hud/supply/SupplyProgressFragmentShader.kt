/*
 * Draws a horizontal progress bar: fragments with u below progress take the color uniform, the
 * rest turn black, and every fragment is opaque.
 */
package com.obraro.mobile.shaders.sources.hud.supply

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class SupplyProgressFragmentShader : ShaderBuilder() {

    val progress by uniform(::GLFloat)

    val color by uniform(::Vec3)

    var vUV by varying(::Vec2)

    init {
        gl_FragColor.xyz = color

        // Because the test is gte, with progress 0.3 a fragment at u = 0.3 already counts as
        // unfilled.
        If(vUV.x gte progress) {
            val black by vec3(0f, 0f, 0f)
            gl_FragColor.xyz = black
        }

        val one by float(1f)
        gl_FragColor.w = one
    }
}
