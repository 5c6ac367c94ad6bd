/*
 * Places a quad at a uniform origin and size, passing y-flipped vertex coordinates and the uv
 * attribute on to the fragment stage.
 */
package com.obraro.mobile.shaders.sources.ultimate

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class UltimateHudVertexShader : ShaderBuilder() {
    val position by uniform { Vec4(it) }
    val size by uniform { Vec2(it) }

    val vertex by attribute { Vec2(it) }
    val uv by attribute { Vec2(it) }

    var vUV by varying { Vec2(it) }
    var vPoint by varying { Vec2(it) }

    init {
        gl_Position = position
        val shift by vec2(0f, size.y)
        // The shift makes vertex (0,1) land exactly on position, so the quad extends downward from
        // it.
        gl_Position.xy += vertex * size - shift
        vUV = vertex
        // Maps vertex y 0 to 1 and y 1 to 0.
        vUV.y = -vUV.y + 1f
        vPoint = uv
    }
}
