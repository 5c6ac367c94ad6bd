/*
 * Builds the battle map's vertex shader. It transforms each vertex by the mvp uniform and passes
 * its UV through. It optionally adds shadow-receiving vertex code, and computes a per-vertex
 * illumination value from the normal and the light direction.
 */
package com.obraro.mobile.shaders.sources.battle.map

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class BattleMapVertexShader(useShadow: Boolean) : ShaderBuilder() {
    val mvp by uniform(::Mat4)
    val lightDirWorldSpace by uniform(::Vec3)

    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    val normal by attribute(::Vec3)

    var vUV by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        val inp by vec4(vertex, 1f)
        var pos by vec4()

        pos = mvp * inp
        vUV = uv

        if(useShadow) {
            // The shadow component receives the untransformed homogeneous position inp, not the
            // clip-space pos.
            ShadowReceiveComponent().vertex(this, inp)
        }

        // The result is a 0.6 ambient floor plus up to 0.4 diffuse light. A normal pointing
        // straight at the light (dot 1) gives 1.0. A normal facing away clamps to 0, which gives
        // 0.6.
        illumination = 0.6f + clamp(dot(normal, -lightDirWorldSpace), 0f, 1f) * 0.4f

        // Flip the vertical axis of the clip-space position
        pos.y = -pos.y

        gl_Position = pos
    }
}
