/*
 * A GLSL mat4 expression held as text; a product such as m times v gives the Vec4 "(m * v)", with
 * the matrix on the left, on the same builder.
 */
package com.obraro.mobile.shaders.builder.types.mat

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.Matrix
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class Mat4(override val builder: ShaderBuilder, override var value: String? = null) : Matrix {
    override val typeName = "mat4"

    operator fun times(a: Vec4) = Vec4(builder, "($value * ${a.value})")
    operator fun times(a: Mat4) = Mat4(builder, "($value * ${a.value})")
}
