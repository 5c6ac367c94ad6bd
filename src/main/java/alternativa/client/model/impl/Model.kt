/*
 * Base class for models that act on whichever game object is currently in context. The companion
 * holds that context as a current value plus a stack of earlier values. Assigning currentObject
 * pushes the old value and popObject restores it, so each assignment must be paired with a
 * popObject in a finally block. Init params, runtime data and the property delegates all resolve
 * against the current object. getFunctionWrapper captures that object so a callback run later
 * restores the same context. Context access is allowed only on the space handler's thread.
 */
package alternativa.client.model.impl

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.type.IGameObject
import alternativa.client.type.IGameObjectInternal
import alternativa.handler.PlatformHandler
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.allocateByteBuffer

import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * @param INIT_PARAM - тип параметров для инициализации модели
 */
abstract class Model<INIT_PARAM> : IModel {
    companion object {
        /**
         * A single buffer shared by every model instance through the companion.
         */
        val modelProtocolBuffer = ProtocolBuffer(allocateByteBuffer(100500), OptionalMap())

        private var currentObjectOrNull: IGameObject? = null

        var currentObject: IGameObject
            get() {
                // Throws instead of returning null, so reading outside a pushed context fails at
                // once.
                checkCallInSpaceThread()
                val obj = currentObjectOrNull
                if (obj == null) {
                    throw RuntimeException("GameObject in context is null")
                } else {
                    return obj
                }
            }
            set(value) {
                checkCallInSpaceThread()
                // The previous value, even null, is pushed so popObject can restore it; for
                // example, setting A then B leaves the stack as [null, A], and two pops return to
                // null with an empty stack.
                objects.add(currentObjectOrNull)
                currentObjectOrNull = value
            }

        private val objects = ArrayList<IGameObject?>()

        fun popObject() {
            // A pop without a matching assignment throws rather than leave the context undefined.
            if (objects.isEmpty()) throw IllegalStateException("No objects in stack")
            currentObjectOrNull = objects.last()
            objects.removeAt(objects.size - 1)
        }
    }

    /**
     * Caches isInstance per interface; the result cannot change because this object's class is
     * fixed.
     */
    private val hasInterfaceCache = HashMap<KClass<*>, Boolean>()

    override var id: Long = 0

    /**
     * Keyed by game object, so one model instance keeps separate params for each object it serves.
     */
    protected var initParams = HashMap<IGameObject, Any>()

    override fun putInitParams(gameObject: IGameObject, params: Any) {
        initParams[gameObject] = params
    }

    val initParam: INIT_PARAM
        get() {
            // Looks up by the current object, so putInitParams must already have run for that
            // object.
            return initParams[currentObject] as INIT_PARAM
        }

    override fun clearInitParams() {
        initParams.remove(currentObject)
    }

    inline fun <reified T : Any> runtimeData() = RuntimeDataDelegate(T::class)
    inline fun <reified T : Any> nullableRuntimeData() = NullableRuntimeDataDelegate(T::class)

    override fun <T : Any> getData(type: KClass<T>): T? {
        // Data is stored on the game object and scoped by this model and the type's class. The
        // context object must implement IGameObjectInternal, or the cast throws.
        return (currentObject as IGameObjectInternal).getData(this, type)
    }

    override fun <T : Any> getMandatoryData(type: KClass<T>): T {
        return getData(type) ?: throw IllegalStateException("No data for $type context: $currentObject")
    }

    override fun <T : Any> putData(type: KClass<T>, params: T) {
        (currentObject as IGameObjectInternal).putData(this, type, params)
    }

    inline fun <reified T : Any> putData(data: T) {
        putData(T::class, data)
    }

    override fun <T : Any> clearData(type: KClass<T>): T? {
        return (currentObject as IGameObjectInternal).clearData(this, type)
    }

    fun getFunctionWrapper(function: () -> Unit): () -> Unit {
        // Captured when the wrapper is made, not when it is called, so the callback runs against
        // the object that was current at creation.
        val currentObject = Model.currentObject
        return {
            // This variant logs and skips the call on a destroyed object, while the one- and
            // two-argument variants throw.
            if (currentObject.isDestroyed) {
                AlternativaLogger.error(this, "Game object ${currentObject.id} is destroyed, function = $function")
            } else {
                Model.currentObject = currentObject
                try {
                    function.invoke()
                } finally {
                    Model.popObject()
                }
            }
        }
    }

    fun <T> getFunctionWrapper(function: (T) -> Unit): (T) -> Unit {
        val currentObject = Model.currentObject
        return { t: T ->
            if (currentObject.isDestroyed) {
                throw RuntimeException("Game object ${currentObject.id} is destroyed, function = $function");
            }
            Model.currentObject = currentObject
            try {
                function.invoke(t)
            } finally {
                Model.popObject()
            }
        }
    }

    fun <T, U> getFunctionWrapper(function: (T, U) -> Unit): (T, U) -> Unit {
        val currentObject = Model.currentObject
        return { t: T, u: U ->
            if (currentObject.isDestroyed) {
                throw RuntimeException("Game object ${currentObject.id} is destroyed, function = $function");
            }
            Model.currentObject = currentObject
            try {
                function.invoke(t, u)
            } finally {
                Model.popObject()
            }
        }
    }

    class RuntimeDataDelegate<T : Any>(val type: KClass<T>) {
        /**
         * Reading throws IllegalStateException when no data of this type is stored.
         */
        operator fun getValue(model: Model<*>, property: KProperty<*>): T {
            return model.getMandatoryData(type)
        }

        operator fun setValue(model: Model<*>, property: KProperty<*>, value: T) {
            model.putData(type, value)
        }
    }

    class NullableRuntimeDataDelegate<T : Any>(val type: KClass<T>) {
        operator fun getValue(model: Model<*>, property: KProperty<*>): T? {
            return model.getData(type)
        }

        operator fun setValue(model: Model<*>, property: KProperty<*>, value: T?) {
            // Assigning null removes the stored entry instead of storing null.
            if (value == null) {
                model.clearData(type)
            } else {
                model.putData(type, value)
            }
        }
    }

    override fun hasInterface(modelInterface: KClass<*>): Boolean {
        return hasInterfaceCache.getOrPut(modelInterface, { modelInterface.isInstance(this) })
    }
}

private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

// The object context may only be touched from the space handler's thread.
fun Model.Companion.checkCallInSpaceThread() {
    if (Thread.currentThread() != spaceHandler.thread) {
        throw IllegalStateException("Call object context is not in space thread. Current thread: ${Thread.currentThread().name}")
    }
}
