/*
 * Serves resources bundled in Android assets under rootPath, but only while the process-wide
 * isEnabled switch is on. provides accepts a resource when its asset directory lists at least one
 * entry. getDataProvider then hands out an AndroidAssetsDataProvider that shares this factory's
 * fixed texture options.
 */
package alternativa.resources.loader.impl

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.types.TextureResourceOptions
import alternativa.utils.TextureCompressionType
import android.content.res.AssetManager
import kotlin.reflect.KClass

class AndroidAssetDataProviderFactory(
    private val rootPath: String,
    private val assetManager: AssetManager
) : ResourceDataProviderFactory {
    override fun provides(resourceInfo: ResourceInfo): Boolean {
        if (!isEnabled) {
            return false
        }
        val path = "$rootPath/${ResourceURL.toPath(resourceInfo.id, resourceInfo.version)}"
        val files = assetManager.list(path)
        return files != null && files.isNotEmpty()
    }

    override fun getDataProvider(resourceInfo: ResourceInfo): ResourceDataProvider {
        return AndroidAssetsDataProvider(resourceInfo, rootPath, assetManager, options)
    }

    /**
     * Every provider from this factory reports ETC1 texture compression, whatever the device
     * supports.
     */
    private val options = mapOf<KClass<*>, Any>(
        TextureResourceOptions::class to TextureResourceOptions(TextureCompressionType.ETC1)
    )

    companion object {
        // While false, provides rejects every resource, so a selector moves on to the next
        // factory.
        @Volatile
        var isEnabled = false
    }
}
