/*
 * Holds the construction parameters for the Thunder shot effects: barrel fire, flame and smoke
 * textures, the shell model with its textures and its flight and shot sounds, the explosion's
 * animated texture, mark, sound and size, and a lighting entity. ThunderShootSFXModelBase
 * registers a protocol codec for this type as its model's constructor data. Instances come either
 * from the full constructor or from the empty one, with every field assigned afterwards.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class ThunderShootSFXCC {

	/**
	 * Every lateinit field must be assigned before it is read, because reading one earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var barrelFireTexture: TextureResource
	lateinit var barrelFlameTexture: TextureResource
	lateinit var barrelSmokeTexture: TextureResource
	lateinit var explosionMarkTexture: TextureResource
	/**
	 * A primitive Float cannot be lateinit, so this field starts at 0.0f until it is set.
	 */
	var explosionSize: Float = 0.0f
	lateinit var explosionSound: SoundResource
	lateinit var explosionTexture: MultiframeTextureResource
	lateinit var lightingSFXEntity: LightingSFXEntity
	lateinit var shell: Tanks3DSResource
	lateinit var shellFlightSound: SoundResource
	lateinit var shellTexture: TextureResource
	lateinit var shellTracerTexture: TextureResource
	lateinit var shotSound: SoundResource

	/**
	 * Leaves every lateinit field unassigned and explosionSize at 0.0f, so callers must set all of
	 * them before use.
	 */
	constructor() {
	}

	/**
	 * Assigns each argument to the field of the same name, so an instance built here has no
	 * unassigned lateinit field.
	 */
	constructor(barrelFireTexture: TextureResource,
				barrelFlameTexture: TextureResource,
				barrelSmokeTexture: TextureResource,
				explosionMarkTexture: TextureResource,
				explosionSize: Float,
				explosionSound: SoundResource,
				explosionTexture: MultiframeTextureResource,
				lightingSFXEntity: LightingSFXEntity,
				shell: Tanks3DSResource,
				shellFlightSound: SoundResource,
				shellTexture: TextureResource,
				shellTracerTexture: TextureResource,
				shotSound: SoundResource) {
		this.barrelFireTexture = barrelFireTexture
		this.barrelFlameTexture = barrelFlameTexture
		this.barrelSmokeTexture = barrelSmokeTexture
		this.explosionMarkTexture = explosionMarkTexture
		this.explosionSize = explosionSize
		this.explosionSound = explosionSound
		this.explosionTexture = explosionTexture
		this.lightingSFXEntity = lightingSFXEntity
		this.shell = shell
		this.shellFlightSound = shellFlightSound
		this.shellTexture = shellTexture
		this.shellTracerTexture = shellTracerTexture
		this.shotSound = shotSound
	}

	/**
	 * Reads every field into one bracketed line, so on an instance with any lateinit field still
	 * unset it throws instead of returning.
	 */
	override fun toString(): String {
		return "ThunderShootSFXCC [barrelFireTexture = $barrelFireTexture " + 
				"barrelFlameTexture = $barrelFlameTexture " + 
				"barrelSmokeTexture = $barrelSmokeTexture " + 
				"explosionMarkTexture = $explosionMarkTexture " + 
				"explosionSize = $explosionSize " + 
				"explosionSound = $explosionSound " + 
				"explosionTexture = $explosionTexture " + 
				"lightingSFXEntity = $lightingSFXEntity " + 
				"shell = $shell " + 
				"shellFlightSound = $shellFlightSound " + 
				"shellTexture = $shellTexture " + 
				"shellTracerTexture = $shellTracerTexture " + 
				"shotSound = $shotSound " + 
				"]"
	}

}
