/*
 * Each fragment takes the solid uColor and is shown or hidden by comparing vProgress, interpolated
 * from the vertex shader, with uProgress.
 */
package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class SegmentedProgressBarFragmentShader : ShaderBuilder() {

    val vProgress by varying(::GLFloat)

    val uColor by uniform(::Vec3)
    val uProgress by uniform(::GLFloat)

    init {
        // Fully opaque where the fragment's progress has been reached, transparent otherwise
        val alpha by float(step(vProgress, uProgress))
        val color by vec4(uColor, alpha)
        gl_FragColor = color
    }
}
