/*
 * Builds a decal vertex shader that transforms each vertex by the mvp uniform, negates clip-space
 * Y, passes UVs through unchanged, and sends the fragment stage a depth value scaled between the
 * near and far uniforms.
 */
package com.obraro.mobile.shaders.sources.decals

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class DecalVertexShader: ShaderBuilder(){

    val mvp by uniform(::Mat4)
    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    val far by uniform(::GLFloat)
    val near by uniform(::GLFloat)
    var vUV by varying(::Vec2)
    var vZ by varying(::GLFloat)

    init {
        val inp by vec4(vertex, 1f)
        var pos by vec4()
        pos = mvp * inp
        vUV = uv
        // Only y is negated, so the pos.z read for vZ below is unaffected by the flip.
        pos.y = -pos.y
        gl_Position = pos

        // Depth mapped to the 0..1 range between near and far
        vZ = (clamp(pos.z, near, far) - near) / (far - near)
    }
}
