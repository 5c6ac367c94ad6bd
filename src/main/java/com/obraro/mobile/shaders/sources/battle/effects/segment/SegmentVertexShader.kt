/*
 * Builds a vertex shader that scales each vertex in XY, projects it with the MVP matrix, passes
 * plane-relative UVs and the raw Y to the fragment stage, and emits a Y-flipped clip position.
 */
package com.obraro.mobile.shaders.sources.battle.effects.segment

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SegmentVertexShader : ShaderBuilder() {

    val mvp by uniform(::Mat4)
    val scaleXY by uniform(::Vec2)
    val uvOffset by uniform(::Vec2)
    val planeSize by uniform(::Vec2)

    val vertex by attribute(::Vec3)

    var vUVModified by varying(::Vec2)

    var vPosition by varying(::GLFloat)

    init {
        var pos by vec4(vertex, 1f)
        // Scaling is applied before the MVP multiply, so it stretches the mesh in model space.
        pos.xy *= scaleXY
        // Takes the unscaled Y from the attribute.
        vPosition = vertex.y
        pos = mvp * pos
        // Uses the unscaled vertex, e.g. x=2, planeSize.x=4, uvOffset.x=0.1 gives 0.4.
        vUVModified = vertex.xy / planeSize - uvOffset
        // Output position with the Y axis flipped
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
