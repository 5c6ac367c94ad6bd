/*
 * Registers the codecs for the spaces-loading data types and registers the dispatcher model. The
 * protocol and model registry are resolved through service delegates on the companion object
 * rather than passed in.
 */
package platform.loading.init

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import platform.loading.DispatcherModel
import platform.loading.codecs.ModelDataCodec
import platform.loading.codecs.ObjectsDataCodec
import platform.loading.codecs.ObjectsDependenciesCodec
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

/**
 * Initializes codecs for spaces-loading models
 */
class SpacesModelsActivator {
    /**
     * Shared by every instance, so all activators use the same protocol and registry services.
     */
    companion object {

        val protocol by ServiceDelegate<IProtocol>()
        val modelRegistry by ServiceDelegate<ModelRegistry>()
    }

    fun start() {
        protocol.registerCodecForType(ModelData::class, ModelDataCodec())
        protocol.registerCodecForType(ObjectsData::class, ObjectsDataCodec())
        protocol.registerCodecForType(ObjectsDependencies::class, ObjectsDependenciesCodec())
        val dispatcherModel = DispatcherModel()
        // The dispatcher's constructor codec is keyed by its model id, so the model must be built
        // first to read that id before the model itself is added.
        modelRegistry.registerModelConstructorCodec(dispatcherModel.id, ModelDataCodec())
        modelRegistry.add(dispatcherModel)
    }
}
