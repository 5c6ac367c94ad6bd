/*
 * Carries the rocket launcher's effect resources as a plain holder: sounds, textures, an animated
 * explosion texture and a lighting entity. An instance can be made empty and filled field by
 * field, or filled at once through the secondary constructor, which calls the empty one first and
 * then assigns every field. toString lists all fourteen fields in declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

/**
 * The no-argument constructor leaves every lateinit field unset, and reading one before it is
 * assigned throws UninitializedPropertyAccessException.
 */
open class RocketLauncherSfxCC() {
	lateinit var aimingCompleteSound: SoundResource
	lateinit var aimingSound: SoundResource
	lateinit var explosionMarkTexture: TextureResource
	/**
	 * This is the only field typed as a multiframe texture; the other textures are single
	 * TextureResource values.
	 */
	lateinit var explosionTexture: MultiframeTextureResource
	/**
	 * Despite the plural names, this field and the other hit and shot sound fields each hold a
	 * single SoundResource.
	 */
	lateinit var leftHitSounds: SoundResource
	lateinit var leftShotSounds: SoundResource
	lateinit var lightingSFXEntity: LightingSFXEntity
	lateinit var rightHitSounds: SoundResource
	lateinit var rightShotSounds: SoundResource
	lateinit var rocketFlameTexture: TextureResource
	lateinit var rocketFlightSound: SoundResource
	lateinit var rocketSmokeTexture: TextureResource
	lateinit var rocketTexture: TextureResource
	lateinit var targetLostSound: SoundResource

	/**
	 * Parameters follow the field order. Many share the type SoundResource or TextureResource, so
	 * swapped positional arguments still compile; named arguments keep them apart.
	 */
	constructor(
		aimingCompleteSound: SoundResource,
		aimingSound: SoundResource,
		explosionMarkTexture: TextureResource,
		explosionTexture: MultiframeTextureResource,
		leftHitSounds: SoundResource,
		leftShotSounds: SoundResource,
		lightingSFXEntity: LightingSFXEntity,
		rightHitSounds: SoundResource,
		rightShotSounds: SoundResource,
		rocketFlameTexture: TextureResource,
		rocketFlightSound: SoundResource,
		rocketSmokeTexture: TextureResource,
		rocketTexture: TextureResource,
		targetLostSound: SoundResource,
	) : this() {
		this.aimingCompleteSound = aimingCompleteSound
		this.aimingSound = aimingSound
		this.explosionMarkTexture = explosionMarkTexture
		this.explosionTexture = explosionTexture
		this.leftHitSounds = leftHitSounds
		this.leftShotSounds = leftShotSounds
		this.lightingSFXEntity = lightingSFXEntity
		this.rightHitSounds = rightHitSounds
		this.rightShotSounds = rightShotSounds
		this.rocketFlameTexture = rocketFlameTexture
		this.rocketFlightSound = rocketFlightSound
		this.rocketSmokeTexture = rocketSmokeTexture
		this.rocketTexture = rocketTexture
		this.targetLostSound = targetLostSound
	}

	/**
	 * Building the string reads every field, so calling it on a partly filled instance throws
	 * instead of printing a placeholder.
	 */
	override fun toString(): String {
		return "RocketLauncherSfxCC [" +
				"aimingCompleteSound = " + aimingCompleteSound + " " + "aimingSound = " + aimingSound + " " + "explosionMarkTexture = " + explosionMarkTexture + " " + "explosionTexture = " + explosionTexture + " " + "leftHitSounds = " + leftHitSounds + " " + "leftShotSounds = " + leftShotSounds + " " + "lightingSFXEntity = " + lightingSFXEntity + " " + "rightHitSounds = " + rightHitSounds + " " + "rightShotSounds = " + rightShotSounds + " " + "rocketFlameTexture = " + rocketFlameTexture + " " + "rocketFlightSound = " + rocketFlightSound + " " + "rocketSmokeTexture = " + rocketSmokeTexture + " " + "rocketTexture = " + rocketTexture + " " + "targetLostSound = " + targetLostSound + " " +
				"]"
	}
}
