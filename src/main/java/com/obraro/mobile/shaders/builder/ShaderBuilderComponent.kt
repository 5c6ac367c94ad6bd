/*
 * A ShaderBuilder whose used declarations and statements appendBuilderComponent merges into
 * another builder, emptying its own statements.
 */
package com.obraro.mobile.shaders.builder

abstract class ShaderBuilderComponent : ShaderBuilder() {
}
