package alternativa.client.type

import kotlin.reflect.KClass

/**
 * NullGameObject implements this; there, every member except id throws.
 */
interface IGameObject {
    val id: Long

    val space: ISpace

    val name: String

    val gameClass: IGameClass

    val isDestroyed: Boolean

    fun hasModel(modelInterface: KClass<*>): Boolean

    fun <T : Any> adapt(interf: KClass<T>): T

    fun <T : Any> adaptOrNull(interf: KClass<T>): T?

    fun <T : Any> event(interf: KClass<T>): T
}
