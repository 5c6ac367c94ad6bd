/*
 * Builds a vertex shader that projects each vertex with mvp, passes plain and
 * textureCorrection.z-scaled UVs onward, and computes per-vertex illumination from the
 * camera-space normal. Shadow receiving is added only when useShadow is true.
 */
package com.obraro.mobile.shaders.sources.animated.paint

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class AnimatedPaintVertexShader(useShadow: Boolean) : ShaderBuilder() {
    val modelView by uniform(::Mat4)
    val mvp by uniform(::Mat4)
    val textureCorrection by uniform(::Vec4)
    val lightDirectionCameraSpace by uniform(::Vec3)
    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    val normal by attribute(::Vec3)
    var vPosition by varying(::Vec4)
    var vUV by varying(::Vec2)
    var vUVScaled by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        val inp by vec4(vertex, 1f)

        var pos by vec4()
        pos = mvp * inp
        vUV = uv
        vUVScaled = uv * textureCorrection.z
        // vPosition keeps the unflipped projected position, unlike gl_Position.
        vPosition = pos
        // The shadow component gets the untransformed homogeneous vertex inp, not the projected
        // pos.
        if (useShadow) ShadowReceiveComponent().vertex(this, inp)
        var normalCameraSpace by vec3()
        normalCameraSpace = castMat3(modelView) * normal
        // Clamping to [0.5, 1] keeps surfaces facing away from the light at half brightness, so a
        // dot product of -0.3 gives 0.5 and 0.8 stays 0.8.
        illumination = clamp(dot(normalCameraSpace, -lightDirectionCameraSpace), 0.5f, 1f)
        // Final position with the Y axis flipped
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
