/*
 * Lets a Float stand left of a Mat2 in multiply or divide, reusing the matrix's builder.
 */
@file:JvmName("Mat2Kt")

package com.obraro.mobile.shaders.builder.types.mat

import com.obraro.mobile.shaders.builder.strWithFract

operator fun Float.times(a: Mat2) = Mat2(a.builder, "(${strWithFract()} * ${a.value})")

operator fun Float.div(a: Mat2) = Mat2(a.builder, "(${strWithFract()} / ${a.value})")
