/*
 * Handles dispatcher packets for the current space. loadDependencies queues callback ids and feeds
 * non-lazy resources into one shared BatchResourceLoader. When that loader empties, every queued
 * id is reported to the server and the loader is dropped, so the next request starts a new batch.
 * Both the queue and the loader are kept in model data, keyed by class. loadObjectsData applies
 * model init data to loaded objects, then fires their load events. unloadObjects destroys objects
 * by id.
 */
package platform.loading

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.PacketLoadedListener
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.resources.resource.ResourceLoaderService
import platform.loading.errors.ModelNotFoundError
import platform.multiplatform.core.general.spaces.loading.dispatcher.DispatcherModelBase
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies

class DispatcherModel : DispatcherModelBase() {

    /**
     * Resolves the model ids in loadModelData.
     */
    private val modelRegister : ModelRegistry by ServiceDelegate()
    private val resourceLoaderService : ResourceLoaderService by ServiceDelegate()

    override fun loadDependencies(dependencies: ObjectsDependencies) {
        // Dependencies are stored only for a positive callbackId, and only stored dependencies are
        // reported back to the server. Each one waits for the shared batch, so none replaces
        // another.
        if (dependencies.callbackId > 0) {
            (getData(PendingDependencies::class) ?: PendingDependencies().also {
                putData(PendingDependencies::class, it)
            }).add(dependencies)
        }

        if (dependencies.resources.isNotEmpty()) {
            // All resources are saved here, including lazy ones, but only non-lazy ones are passed
            // to the loader.
            Model.currentObject.space.saveResourceRefs(dependencies.resources)

            // Reusing a stored loader adds this request's resources to the batch already in
            // flight, so every queued id waits for all of them.
            val batchLoader = getData(BatchResourceLoader::class) ?: createBatchLoader().also {
                putData(BatchResourceLoader::class, it)
            }

            batchLoader.load(dependencies.resources.filterNot { it.resourceInfo.isLazy })
        } else if ((dependencies.callbackId > 0) && (getData(BatchResourceLoader::class) == null)) {
            onBatchLoadingComplete()
        }
    }

    private fun createBatchLoader(): BatchResourceLoader {
        return BatchResourceLoader(resourceLoaderService, getFunctionWrapper(::onBatchLoadingComplete))
    }

    private fun onBatchLoadingComplete() {
        // The finished loader is cleared whether or not dependencies were stored, so a later
        // request without resources is not left waiting for it.
        clearData(PendingDependencies::class)?.forEach { server.dependeciesLoaded(it.callbackId) }
        clearData(BatchResourceLoader::class)
    }

    /**
     * A named subclass, so that its class can serve as the data key.
     */
    private class PendingDependencies : ArrayList<ObjectsDependencies>()

    override fun loadObjectsData(objectsData: ObjectsData) {
        loadModelData(objectsData)
        /**
         * Init data is applied to every object before any listener runs.
         */
        notifyLoadListeners(objectsData.objects)
    }

    private fun loadModelData(objectsData: ObjectsData) {
        val modelsData = objectsData.modelsData
        val space = Model.currentObject.space
        var i = 0
        // Each object entry carries the object id as data; the entries after it,
        // up to the next entry with model id 0, hold that object's model data.
        while (i < modelsData.size) {
            // For entries [object 5 (id 0), model 11, model 12, object 6 (id 0), model 11], i=0
            // reads object 5. j stops at 3, so entries 1 and 2 go to object 5, and i then resumes
            // at object 6.
            val objectId = modelsData[i].data as Long
            val gameObject = space.getLoadedObject(objectId)
            // ++i steps past the object entry, so only model entries are handled below.
            var j = ++i
            while ((j < modelsData.size) && (modelsData[j].id != 0L)) j++
            while (i < j) {
                val modelData = modelsData[i]
                val model = modelRegister.getModel(modelData.id)
                if (model != null) {
                    model.putInitParams(gameObject, modelData.data)
                } else {
                    // An unknown model id aborts the whole packet. Objects handled before it keep
                    // their init data.
                    throw ModelNotFoundError(
                        space.id,
                        objectId,
                        modelData.id,
                        modelRegister.models.size
                    )
                }
                i++
            }
        }
    }

    private fun notifyLoadListeners(objects: List<IGameObject>) {
        val count = objects.size
        var i = 0
        // Uses two passes, so every object gets its load events before any object gets
        // onPacketLoaded.
        while (i < count) {
            notifyObjectLoadListeners(objects[i])
            i++
        }
        for (obj in objects) {
            obj.event(PacketLoadedListener::class).onPacketLoaded()
        }
    }

    private fun notifyObjectLoadListeners(obj: IGameObject) {
        // Objects in a space that is not running skip the load events but still receive
        // onPacketLoaded.
        if (obj.space.isRunning()) {
            obj.event(ObjectLoadListener::class).objectLoaded()
            obj.event(ObjectLoadPostListener::class).objectLoadedPost()
        }
    }

    override fun unloadObjects(objects: List<IGameObject>) {
        val space = Model.currentObject.space
        val count = objects.size
        var i = 0
        while (i < count) {
            // Objects are destroyed by id, in list order.
            space.destroyObject(objects[i].id)
            i++
        }
    }

}
