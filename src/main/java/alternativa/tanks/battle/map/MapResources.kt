/*
 * Collects everything a battle map needs before it can be shown: the map resource, its prop
 * library dependencies and six skybox textures. load reads the map's metadata through the map
 * entity's resource id. It takes the dependency ids and the skybox side ids from that metadata. It
 * resolves each one to a registry Resource, then awaits a single loadResources call over the
 * combined list before building the bundle. Resolution goes through getOrCreateResource. A
 * resource already registered under the same id is reused, and createResource is called only for
 * ids that are not yet registered.
 */
package alternativa.tanks.battle.map

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MapResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.BattleMapEntity
import platform.client.resource.MapResourceParams
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.getResourceInfo
import platform.client.resource.loadResources
import projects.tanks.resources.types.PropLibResource

class MapResources(
    val mapResource: MapResource,
    val propLibResources: List<PropLibResource>,
    val skyboxFront: TextureResource,
    val skyboxBack: TextureResource,
    val skyboxTop: TextureResource,
    val skyboxBottom: TextureResource,
    val skyboxLeft: TextureResource,
    val skyboxRight: TextureResource
) {

    companion object {

        suspend fun load(
            mapGameType: GameType,
            resourceRegistry: ResourceRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry
        ): MapResources {
            // The entity's resource field is the only key into the metadata registry; everything
            // else here, dependencies and skybox ids alike, comes from that one metadata record.
            val mapEntity: BattleMapEntity = mapGameType.getEntity(BattleMapEntity::class)
            val mapMetadata = resourceMetadataRegistry.getMapResourceMetadata(mapEntity.resource)
            val mapResourceInfo = mapMetadata.getResourceInfo()
            // The cast assumes the metadata describes a MapResource; any other type, or a null
            // from getOrCreateResource, throws here.
            val mapResource = resourceRegistry.getOrCreateResource(mapResourceInfo) as MapResource

            // Dependencies may be of several resource types; only PropLibResource instances are
            // kept, in the order the metadata lists them.
            val propLibResources = getDependencies<PropLibResource>(
                mapMetadata.dependencies.toTypedArray(),
                resourceRegistry,
                resourceMetadataRegistry
            )

            // The lambda captures both registries so each of the six skybox lookups below passes
            // only an id.
            val getTexture: (resourceId: Long) -> TextureResource =
                { resourceId -> getTextureResource(resourceId, resourceRegistry, resourceMetadataRegistry) }

            val mapParams: MapResourceParams = mapMetadata.mapParams

            val skyboxFront = getTexture(mapParams.skyboxFrontSide)
            val skyboxBack = getTexture(mapParams.skyboxBackSide)
            val skyboxTop = getTexture(mapParams.skyboxTopSide)
            val skyboxBottom = getTexture(mapParams.skyboxBottomSide)
            val skyboxLeft = getTexture(mapParams.skyboxLeftSide)
            val skyboxRight = getTexture(mapParams.skyboxRightSide)
            // This list exists only so the skyboxes can join the single load request; the
            // individual values are what the constructor receives.
            val skyboxes = listOf(skyboxFront, skyboxBack, skyboxTop, skyboxBottom, skyboxLeft, skyboxRight)

            // The order of the request is the map first, then the prop libraries, then the
            // skyboxes. Because this call suspends, load returns only after it completes.
            loadResources(listOf(mapResource) + propLibResources + skyboxes)

            return MapResources(
                mapResource,
                propLibResources,
                skyboxFront,
                skyboxBack,
                skyboxTop,
                skyboxBottom,
                skyboxLeft,
                skyboxRight
            )
        }

        /**
         * reified is what lets filterIsInstance test the runtime type T inside this inline body.
         */
        private inline fun <reified T> getDependencies(
            ids: Array<Long>,
            resourceRegistry: ResourceRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry
        ): List<T> {
            // Unknown ids map to null and are dropped by the type filter
            return ids.map {
                val resourceMetadata = resourceMetadataRegistry.getResourceMetadata(it)
                resourceMetadata?.let { resourceRegistry.getOrCreateResource(it.getResourceInfo()) }
            }.filterIsInstance<T>()
        }

        internal fun getTextureResource(
            resourceId: Long,
            resourceRegistry: ResourceRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry
        ): TextureResource {
            // Unlike getDependencies, the metadata here is used without a null check, and the
            // result is cast straight to TextureResource.
            val resourceMetadata = resourceMetadataRegistry.getResourceMetadata(resourceId)
            return resourceRegistry.getOrCreateResource(resourceMetadata.getResourceInfo()) as TextureResource
        }

        /**
         * Looking up by id first means two requests for the same id yield the same registered
         * Resource rather than a second instance.
         */
        private fun ResourceRegistry.getOrCreateResource(resourceInfo: ResourceInfo): Resource? =
            getResourceOrNull(resourceInfo.id) ?: createResource(resourceInfo)
    }
}
