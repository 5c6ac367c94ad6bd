/*
 * Positions a size-sized quad hanging below position and maps each corner's uv into the texture
 * rectangle at uvOffset spanning uvSize.
 */
package com.obraro.mobile.shaders.sources.hud.text

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class TextVertexShader : ShaderBuilder() {

    val position by uniform { Vec4(it) }

    val size by uniform { Vec2(it) }

    val uvSize by uniform { Vec2(it) }

    val uvOffset by uniform { Vec2(it) }

    val uv by attribute { Vec2(it) }

    var vUV by varying { Vec2(it) }

    init {

        gl_Position = position

        gl_Position.xy += uv * size

        // A uv.y of 0 lands size.y below position, and a uv.y of 1 lands exactly at it.
        gl_Position.y -= size.y

        vUV = uv

        // Flip the texture coordinate vertically
        vUV.y = -uv.y + 1.0f

        // For example, uv (0,0) samples at uvOffset + (0, uvSize.y).
        vUV = vUV * uvSize + uvOffset
    }
}
