/*
 * Builds a vertex shader that transforms each line vertex by mvp, negates Y, and passes its color
 * to the fragment stage.
 */
package com.obraro.mobile.shaders.sources.line

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class LineVertexShader : ShaderBuilder() {
    private val mvp by uniform(::Mat4)
    private val vertex by attribute(::Vec3)
    private val color by attribute(::Vec3)
    private var vColor by varying(::Vec3)

    init {
        vColor = color
        // A w of 1 lets the mvp translation apply.
        var pos by vec4(vertex, 1f)
        pos = mvp * pos
        // Y axis is flipped in clip space
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
