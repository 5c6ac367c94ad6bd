/*
 * Builds a vertex shader through ShaderBuilder delegates: the uniforms and attributes feed code
 * written in the init block, which sets the varyings for the fragment stage and gl_Position. The
 * vertex position is transformed by mvp, and a per-vertex illumination comes from the camera-space
 * normal.
 */
package com.obraro.mobile.shaders.sources.paint

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class PaintVertexShader(useShadow: Boolean) : ShaderBuilder() {
    val modelView: Mat4 by uniform(::Mat4)
    val mvp: Mat4 by uniform(::Mat4)
    val uvCorrection: Vec2 by uniform(::Vec2)
    val lightDirectionCameraSpace: Vec3 by uniform(::Vec3)

    val vertex: Vec3 by attribute(::Vec3)
    val uv: Vec2 by attribute(::Vec2)
    val normal: Vec3 by attribute(::Vec3)

    var vPosition: Vec4 by varying(::Vec4)
    var vUV: Vec2 by varying(::Vec2)
    var vUVScaled: Vec2 by varying(::Vec2)
    var illumination: GLFloat by varying(::GLFloat)

    init {
        val inp by vec4(vertex, 1.0f)
        var pos by vec4(); pos = mvp * inp

        vUV = uv
        vUVScaled = uv * uvCorrection
        vPosition = pos

        // When enabled, the shadow code gets the untransformed position inp rather than the
        // mvp-transformed pos.
        if (useShadow) ShadowReceiveComponent().vertex(this, inp)

        var normalCameraSpace by vec3(); normalCameraSpace = castMat3(modelView) * normal
        // The clamp keeps lighting at no less than half brightness: a normal pointing away from
        // the light gives a dot of -1, which clamps to 0.5, while one facing the light gives 1.0.
        illumination = clamp(dot(normalCameraSpace, -lightDirectionCameraSpace), 0.5f, 1.0f)

        // Flip Y of the clip-space position
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
