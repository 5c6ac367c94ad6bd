/*
 * A vec4 expression as text, with read and write swizzles and component-wise operators; every
 * result is a new object on the same builder, and writes go through builder.assign.
 */
package com.obraro.mobile.shaders.builder.types.vec

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.strWithFract
import com.obraro.mobile.shaders.builder.types.Vector
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat

/**
 * A GLSL vec4 expression. Swizzles read and assign components; operators give parenthesised
 * expressions, component-wise with another vec4, a float or a literal.
 */
class Vec4(override val builder: ShaderBuilder, override var value: String? = null) : Vector {
    override val typeName = "vec4"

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
     * w is the fourth component; reading gives "v.w", and setting passes "v.w" and the right
     * side's text to builder.assign.
     */
    var w: GLFloat
        get() = GLFloat(builder, "$value.w")
        set(a) = builder.assign("$value.w", a.value)
    /**
     * xy and zw split the vector into two Vec2 halves; writing p.zw = q passes "p.zw" and q's text
     * to builder.assign.
     */
    var xy: Vec2
        get() = Vec2(builder, "$value.xy")
        set(a) = builder.assign("$value.xy", a.value)
    var zw: Vec2
        get() = Vec2(builder, "$value.zw")
        set(a) = builder.assign("$value.zw", a.value)
    /**
     * xyz gives the first three components as a Vec3, so p.xyz becomes "p.xyz", ready for a mat3
     * or a Vec3 operation.
     */
    var xyz: Vec3
        get() = Vec3(builder, "$value.xyz")
        set(a) = builder.assign("$value.xyz", a.value)

    operator fun plus(a: Vec4) = Vec4(builder, "($value + ${a.value})")
    operator fun minus(a: Vec4) = Vec4(builder, "($value - ${a.value})")
    operator fun times(a: Vec4) = Vec4(builder, "($value * ${a.value})")
    operator fun div(a: Vec4) = Vec4(builder, "($value / ${a.value})")
    /**
     * GLSL spreads a GLFloat operand over all four components: c * a, with a a float, builds the
     * Vec4 "(c * a)".
     */
    operator fun plus(a: GLFloat) = Vec4(builder, "($value + ${a.value})")
    operator fun minus(a: GLFloat) = Vec4(builder, "($value - ${a.value})")
    operator fun times(a: GLFloat) = Vec4(builder, "($value * ${a.value})")
    operator fun div(a: GLFloat) = Vec4(builder, "($value / ${a.value})")
    operator fun plus(a: Float) = Vec4(builder, "($value + ${a.strWithFract()})")
    operator fun minus(a: Float) = Vec4(builder, "($value - ${a.strWithFract()})")
    operator fun times(a: Float) = Vec4(builder, "($value * ${a.strWithFract()})")
    operator fun div(a: Float) = Vec4(builder, "($value / ${a.strWithFract()})")
    /**
     * The minus sign sits outside the parentheses, so -(a + b) reads "-((a + b))".
     */
    operator fun unaryMinus() = Vec4(builder, "-($value)")
}
