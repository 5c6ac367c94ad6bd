/*
 * Builds a vertex shader that spans a quad of the uniform size from position and hands uv on to
 * the glow fragment shader.
 */
package com.obraro.mobile.shaders.sources.hud.glow

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class GlowVertexShader : ShaderBuilder() {

    val position: Vec4 by uniform(::Vec4)
    val size: Vec2 by uniform(::Vec2)
    val uv: Vec2 by attribute(::Vec2)
    var vUV: Vec2 by varying(::Vec2)

    init {
        gl_Position = position
        gl_Position.xy += uv * size
        // With uv.y 1 the vertex lands on position.y and with 0 on position.y minus the height, so
        // position marks the top edge.
        gl_Position.y -= size.y
        vUV = uv
    }
}
