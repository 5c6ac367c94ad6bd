/*
 * Reads coloring textures from the base model's init parameters; a non-null animated texture makes
 * isAnimated true, and each getter throws RuntimeException rather than returning null.
 */
package tanks.client.html5.lobby.models.garage.coloring

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.commons.models.coloring.ColoringModelBase

class ColoringModel : ColoringModelBase(), IColoring {

    override fun isAnimated(): Boolean {
        return initParam.animatedColoring != null
    }

    /**
     * Call isAnimated first; without an animated texture this throws.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun getAnimatedColoring(): MultiframeTextureResource {
        return initParam.animatedColoring
                ?: throw RuntimeException("No animated texture")
    }

    override fun getColoring(): TextureResource {
        return initParam.coloring
                ?: throw RuntimeException("Texture not found")
    }

}
