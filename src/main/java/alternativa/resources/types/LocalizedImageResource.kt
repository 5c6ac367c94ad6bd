/*
 * Image resource whose file name is built from a language code; on this platform it loads nothing,
 * and reading data throws.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import android.graphics.Bitmap

class LocalizedImageResource(language: String,
                             resourceInfo: ResourceInfo,
                             dataProvider: ResourceDataProvider) : AbstractImageResource(resourceInfo, dataProvider) {

    private val imageFileName: String

    override fun getImageFileName(): String {
        return imageFileName
    }

    public override val data: Bitmap
        get() = throw UnsupportedOperationException("LocalizedImageResource dont working on Android")

    public override suspend fun load() {
        completeLoading()
    }

    init {
        // Lowercased with the default locale plus an extension, so "EN" becomes "en.tnk".
        imageFileName = language.toLowerCase() + ".tnk"
    }
}
