/*
 * Builds boolean shader expression text, parenthesizing each combination so nesting keeps its
 * precedence.
 */
package com.obraro.mobile.shaders.builder.types

data class BoolResult(val value: String) {
    infix fun or(a: BoolResult) = BoolResult("($value || ${a.value})")
    infix fun and(a: BoolResult) = BoolResult("($value && ${a.value})")
}
