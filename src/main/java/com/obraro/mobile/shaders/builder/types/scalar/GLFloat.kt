/*
 * Each operator returns a new wrapper around a longer expression string and leaves the operands
 * unchanged, so the nesting follows Kotlin's own precedence: a + b * c builds "(a + (b * c))".
 * Kotlin literals go through strWithFract before they enter the text.
 */
package com.obraro.mobile.shaders.builder.types.scalar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.strWithFract
import com.obraro.mobile.shaders.builder.types.BoolResult
import com.obraro.mobile.shaders.builder.types.GenType
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

/**
 * A GLSL float expression. Operators give parenthesised expressions; comparisons give conditions
 * for If.
 */
class GLFloat(override val builder: ShaderBuilder, override var value: String? = null) : GenType {
    override val typeName = "float"

    operator fun plus(a: GLFloat) = GLFloat(builder, "($value + ${a.value})")
    operator fun minus(a: GLFloat) = GLFloat(builder, "($value - ${a.value})")
    operator fun times(a: GLFloat) = GLFloat(builder, "($value * ${a.value})")
    operator fun div(a: GLFloat) = GLFloat(builder, "($value / ${a.value})")
    /**
     * With a Kotlin Float, strWithFract writes the literal, which goes on the right of the
     * operator.
     */
    operator fun plus(a: Float) = GLFloat(builder, "($value + ${a.strWithFract()})")
    operator fun minus(a: Float) = GLFloat(builder, "($value - ${a.strWithFract()})")
    operator fun times(a: Float) = GLFloat(builder, "($value * ${a.strWithFract()})")
    operator fun div(a: Float) = GLFloat(builder, "($value / ${a.strWithFract()})")
    /**
     * Scalar times vector gives the vector's type; GLSL applies the float to each component.
     */
    operator fun times(a: Vec2) = Vec2(builder, "($value * ${a.value})")
    operator fun times(a: Vec3) = Vec3(builder, "($value * ${a.value})")
    operator fun times(a: Vec4) = Vec4(builder, "($value * ${a.value})")
    /**
     * Negation parenthesises the operand, so -(a + b) is "-((a + b))", not a minus bound to a
     * alone.
     */
    operator fun unaryMinus() = GLFloat(builder, "-($value)")

    /**
     * Comparisons return a BoolResult built from the text alone, with no builder passed, for
     * example "(x < y)".
     */
    infix fun lt(a: GLFloat) = BoolResult("($value < ${a.value})")
    infix fun gt(a: GLFloat) = BoolResult("($value > ${a.value})")
    infix fun lte(a: GLFloat) = BoolResult("($value <= ${a.value})")
    infix fun gte(a: GLFloat) = BoolResult("($value >= ${a.value})")
    infix fun lt(a: Float) = BoolResult("($value < ${a.strWithFract()})")
    infix fun gt(a: Float) = BoolResult("($value > ${a.strWithFract()})")
    infix fun lte(a: Float) = BoolResult("($value <= ${a.strWithFract()})")
    infix fun gte(a: Float) = BoolResult("($value >= ${a.strWithFract()})")
}

