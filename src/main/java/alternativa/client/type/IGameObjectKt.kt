/*
 * Extension functions on IGameObject: reified shortcuts for adapt and event, and init-param lookup
 * through the ModelRegistry service. Every path that sets Model.currentObject calls
 * Model.popObject in a finally block, so the two stay paired even when the block or the lookup
 * throws.
 */
@file:JvmName("IGameObjectKt")

package alternativa.client.type

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry

import kotlin.reflect.KClass

private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

inline fun <reified T : Any> IGameObject.adapt(): T = adapt(T::class)

inline fun <reified T : Any> IGameObject.event(): T = event(T::class)

// Runs the block with this object set as the current model context object.
inline fun <T> IGameObject.runInContext(block: () -> T): T {
    Model.currentObject = this
    try {
        return block()
    } finally {
        Model.popObject()
    }
}

fun <INIT_PARAM> IGameObject.getInitParam(modelClass: KClass<out Model<out INIT_PARAM>>): INIT_PARAM {
    val init = getInitParamOrNull(modelClass)
    // NullGameObject gets its own message because the next line reads id, and id is the only
    // member it answers without throwing.
    if (init == null && this == NullGameObject) throw RuntimeException("Cannot get init param for NULL_OBJECT, Class: $modelClass")
    if (init == null) throw RuntimeException("Constructor is null. GameObject id: $id, Class: $modelClass")
    return init
}

fun <INIT_PARAM> IGameObject.getInitParamOrNull(modelClass: KClass<out Model<out INIT_PARAM>>): INIT_PARAM? {
    // initParam takes no object argument, so this object must be the current one.
    Model.currentObject = this
    try {
        return modelRegistry.getModel(modelClass).initParam
    } finally {
        Model.popObject()
    }
}
