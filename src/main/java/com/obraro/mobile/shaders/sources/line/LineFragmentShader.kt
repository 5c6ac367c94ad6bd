/*
 * Paints each line fragment with the interpolated vColor from the vertex stage, at a fixed alpha
 * of 1, so lines are always fully opaque.
 */
package com.obraro.mobile.shaders.sources.line

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class LineFragmentShader : ShaderBuilder() {

    private val vColor by varying { Vec3(it) }

    init {
        val color by vec4(vColor, 1f)
        gl_FragColor = color
    }
}
