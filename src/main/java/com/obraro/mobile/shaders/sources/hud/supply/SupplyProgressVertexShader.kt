/*
 * Builds a vertex shader that uses the uv attribute both to place the quad corner relative to the
 * position uniform and as the texture coordinate it passes on.
 */
package com.obraro.mobile.shaders.sources.hud.supply

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SupplyProgressVertexShader : ShaderBuilder() {
    val position   by uniform { Vec4(it) }
    val size       by uniform { Vec2(it) }
    val uv         by attribute { Vec2(it) }

    var vUV by varying { Vec2(it) }

    init {
        gl_Position = position
        gl_Position.xy += uv * size
        // Moves the quad down by its height, so uv.y of 1 lands on position.y and uv.y of 0 lands
        // size.y below it.
        gl_Position.y -= size.y

        vUV = uv
    }
}
