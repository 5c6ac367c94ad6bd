/*
 * Dust effect settings: distances, size, intensity and density, plus a texture animation built at
 * construction from the registry entry for the resource.
 */
package alternativa.tanks.battle

import alternativa.resources.types.MultiframeTextureResource
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.createTextureAnimation
import tanks.material.paint.TextureResourcesRegistry

class DustSettings(registry: TextureResourcesRegistry,
                   val resource: MultiframeTextureResource,
                   val farDistance: Float,
                   val nearDistance: Float,
                   val dustSize: Float,
                   val intensity: Float,
                   val density: Float
) {
    /**
     * Dust stays disabled until the owner replaces this predicate.
     */
    var isEnabled: () -> Boolean = { false }
    val animation: TextureAnimation = createTextureAnimation(registry[resource.data], resource)
}
