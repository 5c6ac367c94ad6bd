/*
 * Builds a vertex shader that transforms each vertex by the MVP matrix, remaps texture coordinates
 * with a scale-and-offset uniform, and writes a Y-flipped clip position.
 */
package com.obraro.mobile.shaders.sources.animated.texture

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class AnimatedVertexShader : ShaderBuilder() {

    val mvp by uniform(::Mat4)
    val uvModifier by uniform(::Vec4)

    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    val normal by attribute(::Vec3)

    var vPosition by varying(::Vec4)
    var vUV by varying(::Vec2)

    init {

        var pos by vec4(vertex, 1f)
        pos = mvp * pos

        // The zw components scale the UV and xy offsets it; uv (0.5,0.5) with modifier
        // (0.25,0,0.5,0.5) gives (0.5,0.25).
        vUV = (uv * uvModifier.zw) + uvModifier.xy
        // Keeps the unflipped position; only gl_Position receives the flip.
        vPosition = pos

        // Output position with the Y axis flipped
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
