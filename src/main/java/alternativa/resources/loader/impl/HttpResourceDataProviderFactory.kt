/*
 * Creates HTTP-backed data providers that share one meta-info service, one caching loader and one
 * option map.
 */
package alternativa.resources.loader.impl

import alternativa.engine3d.gles.GLCapabilities
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.loader.ResourceMetaInfoService
import alternativa.resources.types.TextureResourceOptions
import kotlin.reflect.KClass

class HttpResourceDataProviderFactory(
    private val metaInfoService: ResourceMetaInfoService,
    private val resourceLoader: CachingResourceLoader
) : ResourceDataProviderFactory {

    override fun getDataProvider(resourceInfo: ResourceInfo): ResourceDataProvider {
        return HttpResourceDataProvider(resourceInfo, metaInfoService, resourceLoader, options)
    }

    override fun provides(resourceInfo: ResourceInfo): Boolean {
        // Accepts every resource, so in a DataProviderFactorySelector any factory listed after it
        // is never chosen.
        return true
    }

    /**
     * Texture compression is read from GLCapabilities once, when the factory is constructed.
     */
    private val options = mapOf<KClass<*>, Any>(
        TextureResourceOptions::class to TextureResourceOptions(GLCapabilities.textureCompressionType)
    )
}
