package alternativa.client.type

import kotlin.reflect.KClass

/**
 * NullGameObject implements this; there, every member except getId throws.
 */
interface IGameObject {
    fun getId(): Long

    fun getSpace(): ISpace

    fun getName(): String

    fun getGameClass(): IGameClass

    val isDestroyed: Boolean

    fun hasModel(modelInterface: KClass<*>): Boolean

    fun <T : Any> adapt(interf: KClass<T>): T

    fun <T : Any> adaptOrNull(interf: KClass<T>): T?

    fun <T : Any> event(interf: KClass<T>): T
}
