/*
 * Builds a fragment shader that fills the quad with the uniform color and fades alpha outward from
 * 0.5 at the UV center.
 */
package com.obraro.mobile.shaders.sources.hud.glow

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class GlowFragmentShader : ShaderBuilder() {

    val color: Vec3 by uniform(::Vec3)
    var vUV: Vec2 by varying(::Vec2)

    init {
        gl_FragColor.xyz = color
        // Its x of 0.5 also sets the fade radius: at UV (0.5, 0.9) the distance is 0.4, so alpha
        // is 0.1.
        val center: Vec2 by vec2(0.5f, 0.5f)

        var distance: GLFloat by float()
        distance = length(vUV - center)

        // Alpha falls off linearly with the distance from the center
        gl_FragColor.w = center.x - distance
    }
}
