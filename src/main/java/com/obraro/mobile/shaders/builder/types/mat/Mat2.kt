/*
 * Models a two-by-two shader matrix as expression text bound to a builder. Each operator builds a
 * new Mat2 or Vec2 whose value is the parenthesized combined expression, so chained operations
 * keep their order and never change this instance. Columns come from MatrixColumnDelegate at
 * indices 0 and 1, built with the Vec2 constructor.
 */
package com.obraro.mobile.shaders.builder.types.mat

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.strWithFract
import com.obraro.mobile.shaders.builder.types.Matrix
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class Mat2(override val builder: ShaderBuilder) : Matrix {
    constructor(builder: ShaderBuilder, value: String) : this(builder) { this@Mat2.value = value }
    override val typeName = "mat2"
    override var value: String? = null

    private var column1 by MatrixColumnDelegate(0, ::Vec2)
    private var column2 by MatrixColumnDelegate(1, ::Vec2)

    /**
     * Only 0 and 1 are accepted; any other index throws Error, not IndexOutOfBoundsException.
     */
    operator fun get(i: Int): Vec2 = when(i) {
        0 -> column1
        1 -> column2
        else -> throw Error("Column index $i out of range [0..1]")
    }

    operator fun times(a: Float) = Mat2(builder, "($value * ${a.strWithFract()})")
    operator fun div(a: Float) = Mat2(builder, "($value / ${a.strWithFract()})")
    operator fun times(a: Vec2) = Vec2(builder, "($value * ${a.value})")
    operator fun div(a: Vec2) = Vec2(builder, "($value / ${a.value})")
    /**
     * For example, values "m" and "n" give the expression "(m * n)".
     */
    operator fun times(a: Mat2) = Mat2(builder, "($value * ${a.value})")
    operator fun div(a: Mat2) = Mat2(builder, "($value / ${a.value})")
    operator fun plus(a: Mat2) = Mat2(builder, "($value + ${a.value})")
    operator fun minus(a: Mat2) = Mat2(builder, "($value - ${a.value})")
    operator fun unaryMinus() = Mat2(builder, "-($value)")
}
