/*
 * Gives Kotlin literal-first arithmetic on vectors: each function writes the literal through
 * strWithFract, puts it left of the vector's text and uses the vector's builder, since a Float has
 * none.
 */
@file:JvmName("VecKt")

package com.obraro.mobile.shaders.builder.types.vec

import com.obraro.mobile.shaders.builder.strWithFract

/**
 * The literal stays on the left, which matters for minus and div.
 */
operator fun Float.plus(a: Vec2) = Vec2(a.builder, "(${strWithFract()} + ${a.value})")

/**
 * 1f - v gives, component by component, one minus each component of v.
 */
operator fun Float.minus(a: Vec2) = Vec2(a.builder, "(${strWithFract()} - ${a.value})")

operator fun Float.times(a: Vec2) = Vec2(a.builder, "(${strWithFract()} * ${a.value})")

/**
 * Float.div divides the literal by each component of the vector.
 */
operator fun Float.div(a: Vec2) = Vec2(a.builder, "(${strWithFract()} / ${a.value})")

/**
 * The Vec3 and Vec4 forms below follow the same pattern, each returning its vector's own type.
 */
operator fun Float.plus(a: Vec3) = Vec3(a.builder, "(${strWithFract()} + ${a.value})")

operator fun Float.minus(a: Vec3) = Vec3(a.builder, "(${strWithFract()} - ${a.value})")

operator fun Float.times(a: Vec3) = Vec3(a.builder, "(${strWithFract()} * ${a.value})")

operator fun Float.div(a: Vec3) = Vec3(a.builder, "(${strWithFract()} / ${a.value})")

operator fun Float.plus(a: Vec4) = Vec4(a.builder, "(${strWithFract()} + ${a.value})")

operator fun Float.minus(a: Vec4) = Vec4(a.builder, "(${strWithFract()} - ${a.value})")

operator fun Float.times(a: Vec4) = Vec4(a.builder, "(${strWithFract()} * ${a.value})")

operator fun Float.div(a: Vec4) = Vec4(a.builder, "(${strWithFract()} / ${a.value})")
