/*
 * Tags a value parameter with integer bounds from and to, both 1 by default; it is not kept at
 * runtime.
 */
package com.obraro.mobile.shaders.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ShaderIntRange(
    val from: Int = 1,
    val to: Int = 1
)
