/*
 * Holds a class id and its model list, and caches, per interface, the models that implement it.
 */
package alternativa.client.type.impl

import alternativa.client.model.IModel
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.runInContext

import java.util.ArrayList
import java.util.HashMap

import kotlin.reflect.KClass

/**
 * As a data class, equals and hashCode use only id and models, and the cache below is left out.
 */
data class GameClass(
    private val id: Long,
    private val models: ArrayList<IModel>
) : IGameClass {

    /**
     * Filled lazily, and arrays are never rebuilt, so models must not change after construction.
     */
    private val modelsByInterface = HashMap<KClass<*>, Array<IModel>>()

    override fun getId(): Long {
        return id
    }

    /**
     * The first call for an interface scans and stores the result. Later calls return that same
     * array, even when it is empty.
     */
    override fun getModelsByInterface(interf: KClass<*>): Array<IModel> {
        var modelsForIface = modelsByInterface[interf]
        if (modelsForIface == null) {
            modelsForIface = collectModels(interf)
            modelsByInterface[interf] = modelsForIface
        }
        return modelsForIface
    }

    private fun collectModels(interf: KClass<*>): Array<IModel> {
        val modelsForInterface = ArrayList<IModel>()
        for (model in models) {
            if (model.hasInterface(interf)) {
                modelsForInterface.add(model)
            }
        }
        return modelsForInterface.toTypedArray()
    }

    /**
     * clearInitParams takes no object argument, so it runs with gameObject as the current model
     * context.
     */
    override fun clearModelsInitParams(gameObject: IGameObject) {
        gameObject.runInContext {
            for (iModel in models) {
                iModel.clearInitParams()
            }
        }
    }
}
