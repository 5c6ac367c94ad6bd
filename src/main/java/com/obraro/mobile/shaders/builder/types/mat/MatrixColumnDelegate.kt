/*
 * Maps a property onto one column of the owning variable, keeping no state of its own beyond the
 * index and the factory.
 */
package com.obraro.mobile.shaders.builder.types.mat

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.Variable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * One column of a matrix expression: reading gives `matrix[index]`, assigning writes to it.
 */
class MatrixColumnDelegate<T : Variable>(
    private val index: Int,
    private val factory: (ShaderBuilder, String) -> T
) : ReadWriteProperty<Variable, T> {
    /**
     * Index 2 on matrix m yields factory(builder, "m[2]"); the factory picks the column's type.
     */
    override fun getValue(thisRef: Variable, property: KProperty<*>): T =
        factory(thisRef.builder, "${thisRef.value}[$index]")

    override fun setValue(thisRef: Variable, property: KProperty<*>, value: T) {
        thisRef.builder.assign("${thisRef.value}[$index]", value.value)
    }
}
