package com.obraro.mobile.shaders.builder.types.sampler

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.Variable

/**
 * An array of sampler2D uniforms (declared with uniformArray); indexing gives one sampler.
 */
class Sampler2DArray(override val builder: ShaderBuilder, override var value: String? = null) : Variable {
    override val typeName = "sampler2D"

    operator fun get(index: Variable) = Sampler2D(builder, "$value[${index.value}]")
}
