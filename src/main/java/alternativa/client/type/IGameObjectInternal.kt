/*
 * Adds to IGameObject data slots keyed by a model and a type, which can be read, stored or
 * cleared.
 */
package alternativa.client.type

import alternativa.client.model.impl.Model

import kotlin.reflect.KClass

interface IGameObjectInternal : IGameObject {
    fun <T : Any> getData(model: Model<*>, type: KClass<T>): T?

    fun <T : Any> putData(model: Model<*>, type: KClass<T>, params: T)

    fun <T : Any> clearData(model: Model<*>, type: KClass<T>): T?
}
