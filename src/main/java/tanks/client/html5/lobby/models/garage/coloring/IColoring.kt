package tanks.client.html5.lobby.models.garage.coloring

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource

/**
 * getAnimatedColoring may throw when nothing is animated, so check isAnimated first.
 */
interface IColoring {

    fun isAnimated(): Boolean

    fun getAnimatedColoring(): MultiframeTextureResource

    fun getColoring(): TextureResource

}
