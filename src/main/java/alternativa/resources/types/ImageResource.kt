/*
 * Image resource that only supplies the fixed file name image.tnk through getImageFileName;
 * everything else comes from AbstractImageResource.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider

class ImageResource(resourceInfo: ResourceInfo, dataProvider: ResourceDataProvider) : AbstractImageResource(resourceInfo, dataProvider) {

    private val imageFileName = "image.tnk"

    override fun getImageFileName(): String {
        return imageFileName
    }
}
