package alternativa.client.type

import kotlin.reflect.KClass

/**
 * A sentinel for "no object". Only getId works and returns -1. Every other member throws
 * UnsupportedOperationException.
 */
object NullGameObject : IGameObject {

    /**
     * Compare with isNull rather than testing for -1.
     */
    override fun getId(): Long {
        return -1
    }

    override fun getSpace(): ISpace {
        throw UnsupportedOperationException()
    }

    override fun getName(): String {
        throw UnsupportedOperationException()
    }

    override fun getGameClass(): IGameClass {
        throw UnsupportedOperationException()
    }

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
