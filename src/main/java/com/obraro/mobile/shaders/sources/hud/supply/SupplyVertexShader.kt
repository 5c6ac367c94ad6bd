/*
 * Builds a vertex shader that places each vertex at the position uniform plus a size-scaled vertex
 * offset, and passes the separate uv attribute unchanged to the fragment stage.
 */
package com.obraro.mobile.shaders.sources.hud.supply

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SupplyVertexShader : ShaderBuilder() {
    val position   by uniform { Vec4(it) }
    val size       by uniform { Vec2(it) }
    val vertex     by attribute { Vec2(it) }
    val uv         by attribute { Vec2(it) }

    var vUV by varying { Vec2(it) }

    init {
        gl_Position = position
        // Only the vertex attribute moves geometry here; uv affects texturing alone, so the two
        // can differ per corner.
        gl_Position.xy += vertex * size
        gl_Position.y -= size.y

        vUV = uv
    }
}
