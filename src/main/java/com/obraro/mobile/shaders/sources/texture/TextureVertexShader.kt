/*
 * Builds a vertex shader that projects each vertex by the mvp uniform, passes UVs to the fragment
 * stage, and optionally adds shadow-receiving output.
 */
package com.obraro.mobile.shaders.sources.texture

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class TextureVertexShader(useShadow: Boolean): ShaderBuilder() {
    val mvp by uniform(::Mat4)
    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)

    var vUV by varying(::Vec2)

    init {
        // A w of 1 lets the translation part of mvp apply to the position.
        val inp by vec4(vertex, 1f)
        var pos by vec4()
        pos = mvp * inp
        vUV = uv
        if(useShadow)
            // The shadow component receives the model-space position, not the projected, flipped
            // one.
            ShadowReceiveComponent().vertex(this, inp)

        // Flip the Y axis of the clip-space position
        pos.y = -pos.y

        gl_Position = pos
    }
}
