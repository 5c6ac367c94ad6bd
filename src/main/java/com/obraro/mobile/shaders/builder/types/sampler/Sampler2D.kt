/*
 * A sampler2D expression that carries its GLSL text and type name; Sampler2DArray's indexing
 * yields one, for example "s[i]".
 */
package com.obraro.mobile.shaders.builder.types.sampler

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.Variable

/**
 * A sampler2D uniform, read through texture2D.
 */
class Sampler2D(override val builder: ShaderBuilder, override var value: String? = null) : Variable {
    override val typeName = "sampler2D"
}
