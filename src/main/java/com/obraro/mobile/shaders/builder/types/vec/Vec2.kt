/*
 * Each member returns a new expression object on the same builder or passes an assignment to it;
 * no member here changes value, so one Vec2 can appear in several expressions.
 */
package com.obraro.mobile.shaders.builder.types.vec

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.strWithFract
import com.obraro.mobile.shaders.builder.types.Vector
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat

/**
 * A GLSL vec2 expression. Swizzles read and assign components; operators give parenthesised
 * expressions, component-wise with another vec2, a float or a literal.
 */
class Vec2(override val builder: ShaderBuilder, override var value: String? = null) : Vector {
    override val typeName = "vec2"

    /**
     * Setting a swizzle builds no expression; it calls builder.assign with the target "v.x" and
     * the right side's text.
     */
    var x: GLFloat
        get() = GLFloat(builder, "$value.x")
        set(a) = builder.assign("$value.x", a.value)
    var y: GLFloat
        get() = GLFloat(builder, "$value.y")
        set(a) = builder.assign("$value.y", a.value)

    operator fun plus(a: Vec2) = Vec2(builder, "($value + ${a.value})")
    operator fun minus(a: Vec2) = Vec2(builder, "($value - ${a.value})")
    operator fun times(a: Vec2) = Vec2(builder, "($value * ${a.value})")
    operator fun div(a: Vec2) = Vec2(builder, "($value / ${a.value})")
    /**
     * GLSL applies a GLFloat operand to both components, so v * s, with s a float, gives the vec2
     * "(v * s)".
     */
    operator fun plus(a: GLFloat) = Vec2(builder, "($value + ${a.value})")
    operator fun minus(a: GLFloat) = Vec2(builder, "($value - ${a.value})")
    operator fun times(a: GLFloat) = Vec2(builder, "($value * ${a.value})")
    operator fun div(a: GLFloat) = Vec2(builder, "($value / ${a.value})")
    operator fun plus(a: Float) = Vec2(builder, "($value + ${a.strWithFract()})")
    operator fun minus(a: Float) = Vec2(builder, "($value - ${a.strWithFract()})")
    operator fun times(a: Float) = Vec2(builder, "($value * ${a.strWithFract()})")
    operator fun div(a: Float) = Vec2(builder, "($value / ${a.strWithFract()})")
    /**
     * Negation keeps its operand parenthesised, giving "-(v)" even for a plain name.
     */
    operator fun unaryMinus() = Vec2(builder, "-($value)")
}
