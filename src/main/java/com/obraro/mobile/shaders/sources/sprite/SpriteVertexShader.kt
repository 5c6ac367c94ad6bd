/*
 * Builds a sprite vertex shader that places each corner in the plane of the camera's right and up
 * vectors. The uv attribute serves both as corner position, offset from origin and scaled, and as
 * texture coordinate, remapped by uvModifier.
 */
package com.obraro.mobile.shaders.sources.sprite

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.vec.times

class SpriteVertexShader: ShaderBuilder() {

    val perspectiveScale by uniform(::GLFloat)
    val origin by uniform(::Vec2)
    val size by uniform(::Vec2)
    val cameraUp by uniform(::Vec3)
    val cameraRight by uniform(::Vec3)

    val mvp by uniform(::Mat4)

    val uvModifier by uniform(::Vec4)

    val rotation by uniform(::GLFloat)

    val uv by attribute(::Vec2)

    var vPosition by varying(::Vec4)
    var vUV by varying(::Vec2)

    init {
        var offset by vec2()
        // For uv (1,1), origin (0.5,0.5), size (2,4) and scale 1, offset is (1,2).
        offset = size * (uv - origin) * perspectiveScale

        var cosRotation by float()
        var sinRotation by float()
        cosRotation = cos(rotation)
        sinRotation = sin(rotation)

        // Rotate the offset by the sprite rotation angle
        val newPos by vec2()
        newPos.x = offset.x * cosRotation - offset.y * sinRotation
        newPos.y = offset.x * sinRotation + offset.y * cosRotation

        // Y is subtracted along cameraUp, so a larger uv.y moves the corner down.
        var pos by vec4(newPos.x * cameraRight - newPos.y * cameraUp, 1f)
        pos = mvp * pos
        // xy shifts and zw scales the coordinate, selecting a sub-rectangle of the texture.
        vUV = uv * uvModifier.zw + uvModifier.xy
        vPosition = pos
        // Clip-space y is negated only for gl_Position, while vPosition keeps the unflipped value.
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
