/*
 * Builds the map's vertex shader: each vertex is projected by mvp, uv and texture id pass through
 * unchanged, and a per-vertex illumination comes from the normal and light direction. Shadow code
 * is added only when useShadow is set.
 */
package com.obraro.mobile.shaders.sources.battle.map.composed

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

/**
 * useShadow is read only while init builds the shader, so each instance is fixed with or without
 * shadow code.
 */
class ComposedMapVertexShader(useShadow: Boolean) : ShaderBuilder() {
    val mvp: Mat4 by uniform(::Mat4)
    val lightDirWorldSpace: Vec3 by uniform(::Vec3)

    val vertex: Vec3 by attribute(::Vec3)
    val uv: Vec2 by attribute(::Vec2)
    val textureId: GLFloat by attribute(::GLFloat)
    val normal: Vec3 by attribute(::Vec3)

    var vTextureId: GLFloat by varying(::GLFloat)
    var vUV: Vec2 by varying(::Vec2)
    var illumination: GLFloat by varying(::GLFloat)

    init {
        val inp by vec4(vertex, 1f)
        var pos by vec4()

        pos = mvp * inp

        vUV = uv
        vTextureId = textureId

        if (useShadow) {
            // Gets inp, the untransformed vertex with w = 1, not the projected pos.
            ShadowReceiveComponent().vertex(this, inp)
        }

        // The light direction is negated so a normal facing the light gives a positive value; for
        // example, 0.5 gives an illumination of 0.8, and any negative value clamps to 0.6.
        val lightProjection by float(dot(normal, -lightDirWorldSpace))
        // Base light of 0.6 plus up to 0.4 of diffuse light
        illumination = 0.6f + clamp(lightProjection, 0f, 1f) * 0.4f

        // Invert the Y axis of the projected position
        pos.y = -pos.y

        gl_Position = pos
    }
}
