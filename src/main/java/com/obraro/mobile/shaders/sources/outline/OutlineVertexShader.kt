/*
 * Builds a vertex shader that extends the vertex attribute to a 4-component point, multiplies it
 * by the mvp uniform and writes it to gl_Position with Y negated.
 */
package com.obraro.mobile.shaders.sources.outline

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class OutlineVertexShader : ShaderBuilder() {

    val mvp by uniform(::Mat4)
    val vertex by attribute(::Vec3)

    init {
        // A w of 1.0 makes any translation held in mvp move the point.
        var pos by vec4(vertex, 1.0f)
        pos = mvp * pos

        // Flip the Y axis of the projected position
        val r by vec4(
                pos.x,
                -pos.y,
                pos.z,
                pos.w
        )

        gl_Position = r
    }
}
