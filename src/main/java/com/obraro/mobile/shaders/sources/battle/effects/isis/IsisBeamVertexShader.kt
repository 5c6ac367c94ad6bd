/*
 * Builds a vertex shader in which each vertex is transformed by mvp, flipped vertically in clip
 * space, and passed on with its object-space height and a plane-relative texture coordinate.
 */
package com.obraro.mobile.shaders.sources.battle.effects.isis

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class IsisBeamVertexShader : ShaderBuilder() {

    val mvp by uniform(::Mat4)
    val uvOffset by uniform(::Vec2)
    val planeSize by uniform(::Vec2)
    val time by uniform(::GLFloat)

    val vertex by attribute(::Vec3)

    var vUVModified by varying(::Vec2)
    var vPosition by varying(::GLFloat)

    init {
        var pos by vec4(vertex, 1f)
        // Takes y from the untransformed vertex, so it stays in object space.
        vPosition = vertex.y
        pos = mvp * pos

        // For example, xy (2, 1) over planeSize (4, 2) gives (0.5, 0.5); subtracting uvOffset
        // (0.1, 0) gives (0.4, 0.5).
        vUVModified = vertex.xy.div( planeSize ) - uvOffset
        // Clip-space position with the Y axis negated
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
