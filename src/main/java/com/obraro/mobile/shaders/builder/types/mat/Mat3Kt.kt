/*
 * Lets a Float stand left of a Mat3 in multiply or divide, reusing the matrix's builder.
 */
@file:JvmName("Mat3Kt")

package com.obraro.mobile.shaders.builder.types.mat

import com.obraro.mobile.shaders.builder.strWithFract

operator fun Float.times(a: Mat3) = Mat3(a.builder, "(${strWithFract()} * ${a.value})")

operator fun Float.div(a: Mat3) = Mat3(a.builder, "(${strWithFract()} / ${a.value})")
