/*
 * Holds the nine sound, texture and lighting resources for a shaft shot's effects, filled either
 * by the full constructor or field by field after the empty one. ShaftShootSFXModelBase registers
 * a protocol codec for this type under its model id, and the model is typed by it as its
 * constructor data.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

/**
 * Every property is lateinit, so reading one that was never assigned throws
 * UninitializedPropertyAccessException.
 */
class ShaftShootSFXCC {
	lateinit var explosionSound: SoundResource
	lateinit var explosionTexture: MultiframeTextureResource
	lateinit var hitMarkTexture: TextureResource
	lateinit var lightingSFXEntity: LightingSFXEntity
	lateinit var muzzleFlashTexture: MultiframeTextureResource
	lateinit var shotSound: SoundResource
	lateinit var targetingSound: SoundResource
	lateinit var trailTexture: TextureResource
	lateinit var zoomModeSound: SoundResource

	/**
	 * Assigns all nine properties, so an instance built here can be read in full right away.
	 */
	constructor(explosionSound: SoundResource, explosionTexture: MultiframeTextureResource, hitMarkTexture: TextureResource, lightingSFXEntity: LightingSFXEntity, muzzleFlashTexture: MultiframeTextureResource, shotSound: SoundResource, targetingSound: SoundResource, trailTexture: TextureResource, zoomModeSound: SoundResource) {
		this.explosionSound = explosionSound
		this.explosionTexture = explosionTexture
		this.hitMarkTexture = hitMarkTexture
		this.lightingSFXEntity = lightingSFXEntity
		this.muzzleFlashTexture = muzzleFlashTexture
		this.shotSound = shotSound
		this.targetingSound = targetingSound
		this.trailTexture = trailTexture
		this.zoomModeSound = zoomModeSound
	}

	/**
	 * Leaves every property unassigned; each must be set before it is read.
	 */
	constructor()

	/**
	 * Interpolates all nine properties, so calling this while any one is still unassigned throws
	 * instead of printing.
	 */
	override fun toString(): String {
        return "ShaftShootSFXCC [" +
                "explosionSound = $explosionSound " +
                "explosionTexture = $explosionTexture " +
                "hitMarkTexture = $hitMarkTexture " +
                "lightingSFXEntity = $lightingSFXEntity " +
                "muzzleFlashTexture = $muzzleFlashTexture " +
                "shotSound = $shotSound " +
                "targetingSound = $targetingSound " +
                "trailTexture = $trailTexture " +
                "zoomModeSound = $zoomModeSound " +
                "]"
	}

}
