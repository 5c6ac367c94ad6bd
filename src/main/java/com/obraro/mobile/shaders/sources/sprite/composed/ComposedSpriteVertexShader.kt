/*
 * Builds a sprite vertex shader that spreads each quad corner from its vertex along the camera
 * right and up vectors, sized by the size attribute, then projects it with mvp and passes the UV
 * through unchanged.
 */
package com.obraro.mobile.shaders.sources.sprite.composed

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.vec.times

class ComposedSpriteVertexShader : ShaderBuilder() {

    val cameraUp: Vec3 by uniform(::Vec3)
    val cameraRight: Vec3 by uniform(::Vec3)
    val mvp: Mat4 by uniform(::Mat4)

    val vertex: Vec3 by attribute(::Vec3)
    val uv: Vec2 by attribute(::Vec2)
    val size: Vec2 by attribute(::Vec2)

    var vUV: Vec2 by varying(::Vec2)

    init {
        val origin by vec2(0.5f, .0f)
        val uvI by vec2(uv.x, -uv.y)
        // For uv (0, 1) and size (2, 2): uvI is (0, -1), minus origin gives (-0.5, -1), so offset
        // is (-1, -2).
        val offset by vec3(size * (uvI - origin), z = .0f)

        // Expands the sprite corner in the camera plane around the vertex position
        var pos by vec4(
            vertex
                    + (offset.x * cameraRight)
                    - (offset.y * cameraUp),
            w = 1f
        )

        pos = mvp * pos

        vUV = uv

        // The y sign is flipped after projection, which mirrors the output vertically.
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
