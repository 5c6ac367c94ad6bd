/*
 * It is one shared instance, so code tests for it by identity: isNull uses ===, and getInitParam
 * checks for it before it builds a message from id. Code that may hold it should call isNull
 * before it uses any member other than id.
 */
package alternativa.client.type

import kotlin.reflect.KClass

/**
 * A sentinel for "no object". Only id works and returns -1. Every other member throws
 * UnsupportedOperationException.
 */
object NullGameObject : IGameObject {

    override val id: Long
        get() = -1

    override val space: ISpace
        get() = throw UnsupportedOperationException()

    override val name: String
        get() = throw UnsupportedOperationException()

    override val gameClass: IGameClass
        get() = throw UnsupportedOperationException()

    override val isDestroyed: Boolean
        get() = throw UnsupportedOperationException()

    override fun hasModel(modelInterface: KClass<*>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun <T : Any> adapt(interf: KClass<T>): T {
        throw UnsupportedOperationException()
    }

    override fun <T : Any> event(interf: KClass<T>): T {
        throw UnsupportedOperationException()
    }

    override fun <T : Any> adaptOrNull(interf: KClass<T>): T {
        throw UnsupportedOperationException()
    }
}
