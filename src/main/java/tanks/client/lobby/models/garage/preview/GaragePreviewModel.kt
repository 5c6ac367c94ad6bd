/*
 * Bridges the garage preview object to the Redux store. On load it fetches the garage box model
 * and the skybox front texture, then dispatches InitGarageResources with the init parameters.
 * While loaded, Load actions repeat that fetch, and matchmaking registration frees both resources
 * and dispatches Unload. objectUnloaded removes these handlers and also dispatches Unload.
 */
package tanks.client.lobby.models.garage.preview

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.resources.resource.ResourceLoaderService
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import com.minofen.redux.model.ReduxToModelGateway

import platform.loading.BatchResourceLoader

import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelBase
import projects.tanks.multiplatform.garage.models.garagepreview.MountItemProperty

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.home.GaragePreviewActions
import tanks.client.lobby.redux.matchmaking.MatchmakingActions

class GaragePreviewModel : GaragePreviewModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    private val resourceLoaderService: ResourceLoaderService by ServiceDelegate()
    /**
     * Both getters read initParam on each access, so the load checks and unload calls name the
     * same two resources.
     */
    private val garageBox3DS: Tanks3DSResource get() = initParam.garageBox
    private val skyBoxFrontSide: TextureResource get() = initParam.skyboxFrontSide

    override fun objectLoaded() {
        // The Load handler calls this wrapped form, while the first load just below calls the
        // plain method.
        val wrappedLoadResources = getFunctionWrapper(::loadResources)
        loadResources()
        gateway.subscribe(this) {
            add(MatchmakingActions.Registered::class) {
                // Freeing both resources here means a later Load action finds them unloaded and
                // runs the batch loader again.
                resourceLoaderService.unload(garageBox3DS)
                resourceLoaderService.unload(skyBoxFrontSide)
                gateway.dispatch(GaragePreviewActions.Unload)
            }
            add(GaragePreviewActions.Load::class) {
                wrappedLoadResources()
            }
        }
        gateway.dispatch(GaragePreviewActions.SetHasBatteries(initParam.hasBatteries))
    }

    override fun setHasBatteries(hasBatteries: Boolean) = gateway.dispatch(GaragePreviewActions.SetHasBatteries(hasBatteries))

    override fun objectUnloaded() {
        // Unsubscribing first stops Load or Registered actions from reaching this object after it
        // is gone.
        gateway.unsubscribe(this)
        gateway.dispatch(GaragePreviewActions.Unload)
    }

    override fun initMountedItemsProperties(properties: List<MountItemProperty>) {
    }

    private fun loadResources() {
        // If the box is loaded but the skybox is not, both are passed to the batch loader, and
        // InitGarageResources is dispatched only from its completion callback.
        if (resourceLoaderService.isResourceLoaded(garageBox3DS) && resourceLoaderService.isResourceLoaded(skyBoxFrontSide)) {
            initGarageResources()
        } else {
            BatchResourceLoader(resourceLoaderService, getFunctionWrapper(::initGarageResources))
                    .load(listOf(garageBox3DS, skyBoxFrontSide))
        }
    }

    private fun initGarageResources() {
        gateway.dispatch(GaragePreviewActions.InitGarageResources(initParam))
    }
}
