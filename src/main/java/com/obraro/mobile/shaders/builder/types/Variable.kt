/*
 * Shader values carry a type name, owning builder, and nullable expression text.
 */
package com.obraro.mobile.shaders.builder.types

import com.obraro.mobile.shaders.builder.ShaderBuilder

interface Variable {
    val typeName: String
    val builder: ShaderBuilder
    var value: String?
}
