/*
 * Builds a fragment shader that paints every fragment one uniform RGB color, using a uniform value
 * as the alpha of the vec4 output.
 */
package com.obraro.mobile.shaders.sources.color

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec3

internal class ColorFragmentShader : ShaderBuilder() {

    val alpha by uniform(::GLFloat)
    val solidColor by uniform(::Vec3)

    init {
        val color by vec4(solidColor, alpha)

        gl_FragColor = color
    }
}
