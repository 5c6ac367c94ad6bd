/*
 * Holds one game object and gives callers typed views of the models its game class attaches for an
 * interface. adapt and adaptOrNull expect at most one model per interface and cache the built
 * adapter per interface, while event builds a view over every matching model, also cached. Models
 * keep per-object values in a two-level map keyed by model and then by value type. destroy clears
 * the class's init params for this object, closes any AutoCloseable stored values, empties the map
 * and then sets isDestroyed.
 */
package alternativa.client.type.impl

import alternativa.client.model.AdaptFactory
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.IGameObjectInternal
import alternativa.client.type.ISpace
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class GameObject(
    override val id: Long,
    override val gameClass: IGameClass,
    override val name: String,
    override val space: ISpace
) : IGameObject, IGameObjectInternal {
    override var isDestroyed = false
        private set

    /**
     * Outer map is keyed by model, inner map by the KClass passed to putData; a second putData
     * with the same model and type replaces the earlier value.
     */
    private val data by lazy { ConcurrentHashMap<IModel, MutableMap<Any, Any>>() }

    private val _adapts by lazy { HashMap<KClass<*>, Any?>() }
    private val _notNullAdapts by lazy { HashMap<KClass<*>, Any?>() }
    private val _events by lazy { HashMap<KClass<*>, Any?>() }
    private val _multiAdapts by lazy { HashMap<Any, Any>() }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> adapt(interf: KClass<T>) = _notNullAdapts.getOrPut(interf) { adaptOrNull(interf) ?: throw Error("GameObject::_adapt() No models have been found. Object: $this, interface: $interf") } as T

    /**
     * getOrPut treats a stored null as absent, so a lookup that found no model is redone on every
     * call; only non-null adapters are effectively cached.
     */
    override fun <T : Any> adaptOrNull(interf: KClass<T>) = _adapts.getOrPut(interf) { _adapt(interf) } as T?

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> event(interf: KClass<T>) = _events.getOrPut(interf) { _event(interf) } as T

    override fun hasModel(interf: KClass<*>): Boolean = gameClass.getModelsByInterface(interf).isNotEmpty()

    override fun <T : Any> putData(model: Model<*>, type: KClass<T>, params: T) {
        data.getOrPut(model) { HashMap<Any, Any>() }[type] = params
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getData(model: Model<*>, type: KClass<T>): T? = data.get(model)?.get(type) as T?

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> clearData(model: Model<*>, type: KClass<T>): T? = data.get(model)?.remove(type) as T?

    private fun <T : Any> _adapt(interf: KClass<T>): T? {
        val array = gameClass.getModelsByInterface(interf)
        // Zero models gives null, one gives an adapter, and two or more raise an Error, so an
        // interface may map to at most one model of the class.
        return when (array.size) {
            0 -> null
            1 -> AdaptFactory.createAdapt(interf, this, array)
            else -> throw Error("GameObject::_adapt() Multiple models have been found. Object: $this, interface: $interf")
        }
    }

    private fun <T : Any> _event(interf: KClass<T>): T {
        val array = gameClass.getModelsByInterface(interf)
        return AdaptFactory.createEvent(interf, this, array)
    }

    fun destroy() {
        gameClass.clearModelsInitParams(this)
        clearModelData()
        isDestroyed = true
    }

    private fun clearModelData() {
        for (data in data) {
            for (v in data.value) {
                val value = v.value
                if (value is AutoCloseable) {
                    value.close()
                }
            }
        }
        data.clear()
    }

    override fun toString() = "[GameObject id=$id]"
}
