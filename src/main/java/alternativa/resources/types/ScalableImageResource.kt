package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider

class ScalableImageResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider
) : AbstractImageResource(resourceInfo, dataProvider) {

    /**
     * The name depends on the current DPI scale; a scale of x20 gives "image_x20.webp".
     */
    override fun getImageFileName(): String {
        return "image_${DpiDetector.dpiScale}.webp"
    }
}
