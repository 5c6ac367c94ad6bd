/*
 * A GLSL mat3 expression held as text; each product wraps both operands in parentheses, keeps the
 * matrix on the left and shares its builder.
 */
package com.obraro.mobile.shaders.builder.types.mat

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.Matrix
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class Mat3(override val builder: ShaderBuilder, override var value: String? = null) : Matrix {
    override val typeName = "mat3"

    operator fun times(a: Vec3) = Vec3(builder, "($value * ${a.value})")
    operator fun times(a: Mat3) = Mat3(builder, "($value * ${a.value})")
}
