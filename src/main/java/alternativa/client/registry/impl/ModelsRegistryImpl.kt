/*
 * Keeps the registered models in a list and in lookup tables by id and by Kotlin class, plus a map
 * from method id to model id and a constructor codec per model id. An incoming call goes from
 * method id to model id to model, then runs with the target object set as Model's current object.
 * Both add and register must run for a model before invoke can reach it, or invoke throws.
 */
package alternativa.client.registry.impl

import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.ProtocolBuffer
import alternativa.types.ThreadSafeList

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass

class ModelsRegistryImpl : ModelRegistry {

    override var models: List<IModel> = ThreadSafeList()

    private val modelsByClass: ConcurrentHashMap<KClass<out IModel>, IModel> = ConcurrentHashMap()

    private var modelById = HashMap<Long, IModel>()
    private var modelByMethod = HashMap<Long, Long>()
    private var model2constructorCodec = HashMap<Long, ICodec>()


    override fun register(modelId: Long, methodId: Long) {
        synchronized(modelByMethod) {
            modelByMethod[methodId] = modelId
        }
    }

    override fun registerModelConstructorCodec(modelId: Long, codec: ICodec) {
        model2constructorCodec[modelId] = codec
    }

    override fun getModelConstructorCodec(modelId: Long): ICodec {
        return model2constructorCodec[modelId]
            ?: throw RuntimeException("Constructor codec not found for model $modelId")
    }

    override fun add(modelInstance: IModel) {
        (models as MutableList<IModel>).add(modelInstance)
        val id = modelInstance.id
        synchronized(modelById) {
            modelById.put(id, modelInstance)
        }
        modelsByClass[modelInstance::class] = modelInstance
    }

    override fun invoke(clientObject: IGameObject, methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Each lookup locks its own HashMap, since those maps have no locking of their own; an
        // unregistered method id leaves l null, and the error then reports modelId = null.
        val l = synchronized(modelByMethod) { modelByMethod[methodId] }
        var model = l?.let { synchronized(modelById) { modelById[l] } }
        if (model == null) {
            throw RuntimeException("Model not found for methodId = $methodId, modelId = $l")
        }
        // popObject is in the finally block so it runs even when the model's invoke throws.
        Model.currentObject = clientObject
        try {
            model.invoke(methodId, protocolBuffer)
        } finally {
            Model.popObject()
        }
    }

    override fun getModel(id: Long): IModel? {
        var model: IModel
        synchronized(modelById) {
            model = modelById[id] ?: return null
        }
        return model
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IModel> getModel(clazz: KClass<T>): T {
        // The lookup uses the exact runtime class, so asking by a supertype or interface finds
        // nothing and throws.
        val model = modelsByClass[clazz]
            ?: throw RuntimeException("Model by $clazz not found")
        return model as T
    }
}
