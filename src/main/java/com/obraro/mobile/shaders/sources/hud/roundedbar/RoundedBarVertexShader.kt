/*
 * Builds a vertex shader that mirrors or stretches each vertex's x by a uniform, shifts it, and
 * passes texture coordinates on with their x scaled.
 */
package com.obraro.mobile.shaders.sources.hud.roundedbar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class RoundedBarVertexShader : ShaderBuilder() {
    val orientation: GLFloat by uniform(::GLFloat)
    val offsetX: GLFloat by uniform(::GLFloat)
    val position: Vec2 by attribute(::Vec2)
    val uv: Vec2 by attribute(::Vec2)
    val uScale: GLFloat by uniform(::GLFloat)

    var vUV: Vec2 by varying(::Vec2)

    init {
        // Orientation multiplies x before the shift, so x 0.2 with orientation -1 and offsetX 0.5
        // lands at 0.3; depth stays 0.5.
        val vertex: Vec4 by vec4(position.x * orientation + offsetX, position.y, 0.5f, 1.0f)
        gl_Position = vertex
        vUV = uv
        // Scaling after the copy leaves v unchanged.
        vUV.x = vUV.x * uScale
    }
}
