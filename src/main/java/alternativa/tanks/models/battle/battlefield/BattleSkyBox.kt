/*
 * Builds a sky box 1000 units in size, taking each of its six side materials from a shared texture
 * registry. close hands the same six textures back to the registry.
 */
package alternativa.tanks.models.battle.battlefield

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.SkyBox
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class BattleSkyBox(
        private val registry: TextureResourcesRegistry,
        private val sides: SkyboxSides
) : SkyBox(1000f, getMaterial(registry, sides.left), getMaterial(registry, sides.right), getMaterial(registry, sides.back),
        getMaterial(registry, sides.front), getMaterial(registry, sides.bottom), getMaterial(registry, sides.top)), AutoCloseable {

    companion object {
        /**
         * This lives in the companion because it runs in the superclass constructor arguments,
         * before the instance and its fields exist.
         */
        private fun getMaterial(registry: TextureResourcesRegistry, resource: TextureResource): Material {
            return SingleTextureMaterial(registry[resource.data])
        }
    }

    /**
     * Releases exactly the six textures fetched at construction, one release per lookup. Any side
     * added to or removed from the constructor has to be matched here.
     */
    override fun close() {
        registry.release(sides.left.data)
        registry.release(sides.right.data)
        registry.release(sides.back.data)
        registry.release(sides.front.data)
        registry.release(sides.bottom.data)
        registry.release(sides.top.data)
    }
}
