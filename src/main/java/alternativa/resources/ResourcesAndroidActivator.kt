package alternativa.resources

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.protocol.IProtocol
import alternativa.resources.loader.DataProviderFactorySelector
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.loader.ResourceMetaInfoService
import alternativa.resources.loader.impl.AndroidAssetDataProviderFactory
import alternativa.resources.loader.impl.CachingResourceLoader
import alternativa.resources.loader.impl.CachingResourceLoaderImpl
import alternativa.resources.loader.impl.HttpResourceDataProviderFactory
import alternativa.resources.loader.impl.HttpResourceLoader
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.loader.impl.ResourceMetaInfoServiceImpl
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.ResourceRegistryAndroid
import alternativa.resources.registry.impl.ResourceRegistryImpl
import alternativa.resources.resource.ResourceLoaderService
import alternativa.resources.resource.ResourceLoaderServiceImpl
import alternativa.resources.resource.ResourceType
import alternativa.resources.service.TemporaryFileServiceImpl
import alternativa.resources.types.EffectsResource
import alternativa.resources.types.ImageResource
import alternativa.resources.types.LocalizedImageResource
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.ScalableImageResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import alternativa.utils.TemporaryFileService

import android.content.Context

/**
 * Registers the temporary file, resource loader and resource registry services with the given OSGi
 * instance, then fills the registry with the resource types.
 */
class ResourcesAndroidActivator(private val resourcesUrl: String) {
    private val context: Context by ServiceDelegate(Context::class)
    private val spaceHandler : PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    private val localeService : LocalizationService by ServiceDelegate(LocalizationService::class)

    fun start(osgiInstance: OSGi) {
        // The temporary file service and the resource file cache are both rooted at the app's
        // files directory.
        val temporaryFileService = TemporaryFileServiceImpl(context.filesDir)
        osgiInstance.registerService(TemporaryFileService::class, temporaryFileService)

        val resourceLoaderService = ResourceLoaderServiceImpl(spaceHandler, 2);
        osgiInstance.registerService(ResourceLoaderService::class, resourceLoaderService);

        val resourcesCache = createResourcesCache();
        val resourceRegistry = createResourceRegistry(resourcesUrl, resourcesCache);
        osgiInstance.registerService(ResourceRegistry::class, resourceRegistry);
        // One registry instance is registered under both interfaces, so either lookup returns the
        // same object.
        osgiInstance.registerService(ResourceRegistryAndroid::class, resourceRegistry);
        // Types are added after the registry is published as a service, so a lookup between these
        // calls finds a registry without them.
        registerResourceTypes(resourceRegistry, resourcesCache);
    }

    private fun registerResourceTypes(resourceRegistry: ResourceRegistryAndroid, resourcesCache: ResourceFileCache) {
        resourceRegistry.registerResourceType(ResourceType.IMAGE, ImageResource::class, ::ImageResource);
        resourceRegistry.registerResourceType(ResourceType.SCALABLE_IMAGE, ScalableImageResource::class, ::ScalableImageResource);
        resourceRegistry.registerResourceType(ResourceType.TEXTURE, TextureResource::class, ::TextureResource);
        resourceRegistry.registerResourceType(ResourceType.MULTIFRAME_TEXTURE,  MultiframeTextureResource::class, ::MultiframeTextureResource)
        // The language is read each time a localized image is created, not once here, so a locale
        // change affects later resources only.
        resourceRegistry.registerResourceType(ResourceType.LOCALIZED_IMAGE, LocalizedImageResource::class) { resourceInfo, dataProvider -> LocalizedImageResource(localeService.language.id(), resourceInfo, dataProvider)}
        // Sound and effects resources share the same file cache that backs the caching HTTP
        // loader.
        resourceRegistry.registerResourceType(ResourceType.SOUND, SoundResource::class) { resourceInfo, dataProvider -> SoundResource(resourceInfo, dataProvider, resourcesCache)}
        resourceRegistry.registerResourceType(ResourceType.EFFECTS, EffectsResource::class) { resourceInfo, dataProvider -> EffectsResource(resourceInfo, dataProvider, resourcesCache)}
    }

    private fun createResourcesCache(): ResourceFileCache {
        val context: Context by ServiceDelegate(Context::class)
        return ResourceFileCache(context.getFilesDir());
    }

    private fun createResourceRegistry(resourcesUrl: String, resourcesCache: ResourceFileCache): ResourceRegistryImpl {
        val context: Context by ServiceDelegate(Context::class)
        val protocol: IProtocol by ServiceDelegate(IProtocol::class)
        val assetDataProviderFactory = AndroidAssetDataProviderFactory("data/resources/generated/public", context.assets)
        // One caching loader is shared by the meta info service and the HTTP data provider factory
        val cachingResourceLoader: CachingResourceLoader = CachingResourceLoaderImpl(resourcesCache, HttpResourceLoader(resourcesUrl))
        val resourceMetaInfoService: ResourceMetaInfoService = ResourceMetaInfoServiceImpl(cachingResourceLoader)
        // The selector receives bundled assets first, then the HTTP factory.
        val resourceDataProviderFactories: Array<ResourceDataProviderFactory> = arrayOf(assetDataProviderFactory,
                HttpResourceDataProviderFactory(resourceMetaInfoService, cachingResourceLoader))

        return ResourceRegistryImpl(protocol, DataProviderFactorySelector(resourceDataProviderFactories));
    }
}
