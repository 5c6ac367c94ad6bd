/*
 * Holds the multiframe explosion texture, and DroneExplosionModelBase registers this type's codec
 * as its model's constructor codec.
 */
package projects.tanks.multiplatform.battlefield.models.drone.demoman

import alternativa.resources.types.MultiframeTextureResource

open class DroneExplosionCC {
	/**
	 * Stays unset after the no-argument constructor, so reading it first, even through toString,
	 * throws.
	 */
	lateinit var explosionTexture: MultiframeTextureResource

	constructor()

	constructor(explosionTexture: MultiframeTextureResource) {
		this.explosionTexture = explosionTexture
	}

	override fun toString(): String {
		var result = "DroneExplosionCC ["
		result += "explosionTexture = " + this.explosionTexture + " "
		result += "]"
		return result
	}
}
