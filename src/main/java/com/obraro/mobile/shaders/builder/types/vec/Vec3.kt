/*
 * Builds vec3 GLSL text without touching its own value: every operator returns a new Vec3 on the
 * same builder, and the swizzle setters hand assignments to that builder.
 */
package com.obraro.mobile.shaders.builder.types.vec

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.strWithFract
import com.obraro.mobile.shaders.builder.types.Vector
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat

/**
 * A GLSL vec3 expression. Swizzles read and assign components; operators give parenthesised
 * expressions, component-wise with another vec3, a float or a literal.
 */
class Vec3(override val builder: ShaderBuilder, override var value: String? = null) : Vector {
    override val typeName = "vec3"

    /**
     * Each read makes a fresh GLFloat such as "v.x"; assigning calls builder.assign("v.x", the
     * right side's text) instead.
     */
    var x: GLFloat
        get() = GLFloat(builder, "$value.x")
        set(a) = builder.assign("$value.x", a.value)
    var y: GLFloat
        get() = GLFloat(builder, "$value.y")
        set(a) = builder.assign("$value.y", a.value)
    var z: GLFloat
        get() = GLFloat(builder, "$value.z")
        set(a) = builder.assign("$value.z", a.value)
    /**
     * xy reads or writes the first two components as one Vec2, so n.xy = n.xy + t, with t a Vec2,
     * passes "n.xy" and "(n.xy + t)" to builder.assign.
     */
    var xy: Vec2
        get() = Vec2(builder, "$value.xy")
        set(a) = builder.assign("$value.xy", a.value)

    /**
     * Vec3 operands combine component by component in GLSL; a chain such as a + b - c nests as
     * "((a + b) - c)".
     */
    operator fun plus(a: Vec3) = Vec3(builder, "($value + ${a.value})")
    operator fun minus(a: Vec3) = Vec3(builder, "($value - ${a.value})")
    operator fun times(a: Vec3) = Vec3(builder, "($value * ${a.value})")
    operator fun div(a: Vec3) = Vec3(builder, "($value / ${a.value})")
    operator fun plus(a: GLFloat) = Vec3(builder, "($value + ${a.value})")
    operator fun minus(a: GLFloat) = Vec3(builder, "($value - ${a.value})")
    operator fun times(a: GLFloat) = Vec3(builder, "($value * ${a.value})")
    operator fun div(a: GLFloat) = Vec3(builder, "($value / ${a.value})")
    operator fun plus(a: Float) = Vec3(builder, "($value + ${a.strWithFract()})")
    operator fun minus(a: Float) = Vec3(builder, "($value - ${a.strWithFract()})")
    operator fun times(a: Float) = Vec3(builder, "($value * ${a.strWithFract()})")
    operator fun div(a: Float) = Vec3(builder, "($value / ${a.strWithFract()})")
    operator fun unaryMinus() = Vec3(builder, "-($value)")
}
