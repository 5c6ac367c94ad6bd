/*
 * Wraps the resource behind a tank's paint. Tank3D accepts only the static and animated subclasses
 * and throws UnsupportedOperationException for any other.
 */
package projects.tanks.resources.tank3d

import alternativa.resources.Resource
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource

open class TankPainting<out T: Resource>(val resource: T) {

    class StaticPainting(resource: TextureResource) : TankPainting<TextureResource>(resource)

    class AnimatedPainting(resource: MultiframeTextureResource) : TankPainting<MultiframeTextureResource>(resource)

}
