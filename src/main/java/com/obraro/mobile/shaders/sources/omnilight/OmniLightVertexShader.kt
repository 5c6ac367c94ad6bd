/*
 * Builds a vertex shader that scales each vertex by attenuation.y, moves it to world and clip
 * space, and writes a per-vertex alpha from how directly the surface faces the camera, scaled by
 * intensity and camera distance.
 */
package com.obraro.mobile.shaders.sources.omnilight

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class OmniLightVertexShader : ShaderBuilder() {
    val mvp by uniform(::Mat4)
    val modelMatrix by uniform(::Mat4)
    val attenuation by uniform(::Vec2)
    val intensity by uniform(::GLFloat)
    val cameraPosition by uniform(::Vec3)
    val vertex by attribute(::Vec3)
    val normal by attribute(::Vec3)
    var alpha by varying(::GLFloat)

    init {
        val localPosition by vec4(vertex * attenuation.y, 1f)

        var normalWorldSpace by vec3()
        var positionWorldSpace by vec4()
        normalWorldSpace = castMat3(modelMatrix) * normal
        positionWorldSpace = modelMatrix * localPosition

        var vertexToCamera by vec3()
        vertexToCamera = cameraPosition - positionWorldSpace.xyz

        // The clamp sends surfaces facing away from the camera to zero alpha.
        alpha = clamp(dot(normalize(vertexToCamera), normalWorldSpace), 0f, 1f)
        // The eighth power keeps alpha small unless the normal points almost at the camera, e.g. a
        // cosine of 0.9 gives about 0.43 before intensity and 0.3.
        alpha = pow(alpha, 8f) * intensity * 0.3f

        // Fades the light out with distance from the camera
        var lightAttenuation by float()
        // The factor is zero within 1000 units, 0.5 at 1500, and clamped to 1 from 2000 on.
        lightAttenuation = (length(vertexToCamera) - 1000f) / 1000f
        alpha = alpha * clamp(lightAttenuation, 0f, 1f)

        var pos by vec4()
        pos = mvp * localPosition
        pos.y = -pos.y

        gl_Position = pos
    }
}
