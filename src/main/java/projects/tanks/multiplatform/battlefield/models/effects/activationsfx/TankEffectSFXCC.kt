/*
 * Carries the list of effect records a tank effect model is built with, and TankEffectSFXModelBase
 * registers its codec.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activationsfx

open class TankEffectSFXCC {
	lateinit var effects: List<EffectSFXRecordCC>

	constructor()

	constructor(effects: List<EffectSFXRecordCC>) {
		this.effects = effects
	}

	override fun toString(): String {
		var result = "TankEffectSFXCC ["
		result += "effects = " + this.effects + " "
		result += "]"
		return result
	}
}
