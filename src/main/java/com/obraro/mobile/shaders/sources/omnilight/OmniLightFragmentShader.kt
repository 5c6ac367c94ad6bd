/*
 * Builds a fragment shader that paints every fragment with the uniform RGB color, taking opacity
 * from the interpolated alpha varying.
 */
package com.obraro.mobile.shaders.sources.omnilight

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class OmniLightFragmentShader : ShaderBuilder() {
    val color by uniform(::Vec3)
    val alpha by varying(::GLFloat)

    init {
        val outColor by vec4(color, alpha)
        gl_FragColor = outColor
    }
}
