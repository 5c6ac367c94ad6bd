/*
 * Caches hull and turret descriptors by resource id, so each resource is built into a descriptor
 * only once until clear is called. Both getters look up their own map and, on a miss, build the
 * descriptor through createDescriptor, which finds the textures for the factory.
 */
package alternativa.tanks.models.tank

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.TankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TankPartDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.utils.resources.textures.GLTexture

class TankPartsCache {
	private val hulls = HashMap<Long, TankDescriptor>()
	private val turrets = HashMap<Long, TurretDescriptor>()

	fun <T : TankDescriptor> getTankDescriptor(resource: Tanks3DSResource, factory: (GLTexture, GLTexture, Tanks3DSResource) -> T): T {
		val id = resource.id
		var o = hulls[id]
		if (o == null) {
			o = createDescriptor<T>(resource, factory)
			hulls[id] = o
		}
		// A cache hit returns whatever the first call's factory built for this id, cast to T.
		return o as T
	}

	fun getTurretDescriptor(resource: Tanks3DSResource): TurretDescriptor {
		val id = resource.id
		var o = turrets[id]
		if (o == null) {
			o = createDescriptor(resource, ::TurretDescriptor)
			turrets[id] = o
		}
		return o
	}

	private fun <T : TankPartDescriptor> createDescriptor(resource: Tanks3DSResource, factory: (GLTexture, GLTexture, Tanks3DSResource) -> T): T {
		val textureResource = resource.getTextureResource(DETAILS, true)
		val texture = resource.getTextureResourceOrNull(LIGHTMAP_PNG)
		// The lightmap.png texture is preferred, and lightmap.jpg is requested only when
		// getTextureResourceOrNull returns null for it.
		return factory(textureResource, texture ?: resource.getTextureResource(LIGHTMAP), resource)
	}

	fun clear() {
		hulls.clear()
		turrets.clear()
	}

	companion object {
		private const val DETAILS = "details.png"
		private const val LIGHTMAP = "lightmap.jpg"
		private const val LIGHTMAP_PNG = "lightmap.png"
	}
}
