/*
 * Contract for a model: an id, an interface check, init parameters kept per game object, typed
 * data keyed by KClass, and dispatch by method id with a protocol buffer. The reified extensions
 * take the KClass from the type argument.
 */
package alternativa.client.model

import alternativa.client.type.IGameObject
import alternativa.protocol.ProtocolBuffer

import kotlin.reflect.KClass

interface IModel {
    var id: Long

    fun hasInterface(modelInterface: KClass<*>): Boolean

    fun putInitParams(gameObject: IGameObject, params: Any)

    fun clearInitParams()

    fun <T : Any> getData(type: KClass<T>): T?
    fun <T : Any> getMandatoryData(type: KClass<T>): T
    fun <T : Any> putData(type: KClass<T>, params: T)
    fun <T : Any> clearData(type: KClass<T>): T?

    fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)
}

inline fun<reified T: Any> IModel.getData(): T? {
    return getData(T::class)
}

inline fun<reified T: Any> IModel.getMandatoryData(): T {
    return getMandatoryData(T::class)
}

inline fun<reified T: Any> IModel.getOrPutData(factory: ()->T): T {
    // The factory runs only when getData returns null, and its result is stored under T's class.
    return getData<T>() ?: factory().also { putData(T::class, it) }
}
