/*
 * Samples the texture at the interpolated vUV, then tints the result with the color and alpha
 * uniforms before writing the fragment.
 */
package com.obraro.mobile.shaders.sources.hud.text

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat

class TextFragmentShader : ShaderBuilder() {

    val texture by sampler()

    val color by uniform { Vec3(it) }

    val alpha by uniform { GLFloat(it) }

    var vUV by varying { Vec2(it) }

    init {

        var outColor by vec4()

        outColor = texture2D(texture, vUV)

        // Multiplying keeps the sampled shading; a color of (1,1,1) leaves RGB unchanged.
        outColor.xyz *= color

        outColor.w *= alpha

        gl_FragColor = outColor
    }
}
