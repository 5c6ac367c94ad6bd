/*
 * Moves element-relative pixel vertices into clip space and hands each vertex's progress to the
 * fragment shader, which interpolates it across the bar.
 */
package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class SegmentedProgressBarVertexShader : ShaderBuilder() {

    val iPosition by attribute(::Vec2)
    val iProgress by attribute(::GLFloat)

    val uScreenSize by uniform(::Vec2)
    val uElementPosition by uniform(::Vec2)

    var vProgress by varying(::GLFloat)

    init {
        vProgress = iProgress
        val screenPosition by vec2(iPosition + uElementPosition)
        // Maps pixels 0 to size onto -1 to 1, so x 300 on a 1200-wide screen gives 0.25 * 2 - 1 =
        // -0.5.
        val ndc by vec4(screenPosition / uScreenSize * 2.0f - 1.0f, 0.5f, 1.0f)
        // Screen y grows downwards, clip space y grows upwards
        ndc.y = -ndc.y
        gl_Position = ndc
    }
}
