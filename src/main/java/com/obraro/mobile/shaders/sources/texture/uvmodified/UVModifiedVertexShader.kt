/*
 * Builds a vertex shader that projects each vertex with the mvp uniform, shifts its texture
 * coordinates by uvOffset for the fragment stage, then negates Y of the projected position.
 */
package com.obraro.mobile.shaders.sources.texture.uvmodified

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class UVModifiedVertexShader : ShaderBuilder() {

    val mvp by uniform(::Mat4)
    val uvOffset by uniform(::Vec2)
    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    var vUVModified by varying(::Vec2)

    init {
        // A w of 1 makes mvp's translation apply to the point.
        var pos by vec4(vertex, 1f)
        pos = mvp * pos
        vUVModified = uv + uvOffset
        // Flip the Y axis of the projected position
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }

}
