/*
 * Vertex stage that places a HUD quad: uv offsets the position uniform by size, and vUV passes a
 * vertically flipped uv on.
 */
package com.obraro.mobile.shaders.sources.hud.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ColorizedHudTextureVertexShader : ShaderBuilder() {

    val position: Vec4 by uniform { Vec4(it) }
    val size: Vec2 by uniform { Vec2(it) }

    val uv: Vec2 by attribute { Vec2(it) }

    var vUV: Vec2 by varying { Vec2(it) }

    init {
        gl_Position = position
        val shift by vec2(0f, size.y)
        // With size (100, 40), uv (0,1) adds (0, 0) and uv (1,0) adds (100, -40), so the quad
        // extends right of and below position.
        gl_Position.xy += uv * size - shift
        vUV = uv
        // Flip the V texture coordinate
        val one by float(1f)
        vUV.y = one - vUV.y
    }

}
