/*
 * Describes one activation effect through its beam and star textures and an effectTag number.
 * TankEffectSFXCC lists these records.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.resources.types.TextureResource

open class EffectSFXRecordCC {
	lateinit var beam: TextureResource
	/**
	 * Zero after the no-argument constructor, which leaves both textures unset.
	 */
	var effectTag: Int = 0
	lateinit var star: TextureResource

	constructor()

	constructor(beam: TextureResource, effectTag: Int, star: TextureResource) {
		this.beam = beam
		this.effectTag = effectTag
		this.star = star
	}

	override fun toString(): String {
		var result = "EffectSFXRecordCC ["
		result += "beam = " + this.beam + " "
		result += "effectTag = " + this.effectTag + " "
		result += "star = " + this.star + " "
		result += "]"
		return result
	}
}
