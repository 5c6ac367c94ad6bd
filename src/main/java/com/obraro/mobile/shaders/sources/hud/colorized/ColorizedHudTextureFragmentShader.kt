/*
 * Fragment stage that tints a HUD texture with one flat color, keeping only the sampled texel's
 * alpha, at the vUV coordinate handed over by the vertex stage.
 */
package com.obraro.mobile.shaders.sources.hud.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class ColorizedHudTextureFragmentShader : ShaderBuilder() {

    val texture: Sampler2D by sampler()
    val color: Vec3 by uniform { Vec3(it) }
    val alpha: GLFloat by uniform { GLFloat(it) }
    val vUV: Vec2 by varying { Vec2(it) }

    init {
        // Texture RGB is dropped; a texel with w 0.5 and an alpha of 0.8 yields opacity 0.4.
        val outColor by vec4(color, texture2D(texture, vUV).w * alpha)
        gl_FragColor = outColor
    }

}
