/*
 * Holds the construction data for the model in HunterUltimateModelBase, which gets a codec for
 * this class and registers it under its model id; the sound and texture fields are lateinit.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class HunterUltimateCC
{
	var chargingTimeMillis: Int = 0

	lateinit var effectStartSound: SoundResource

	lateinit var energy: TextureResource

	lateinit var failSound: SoundResource

	lateinit var hitSound: SoundResource

	lateinit var lightning: TextureResource

	var originPointZOffset: Float = 0f

	var preparing: Boolean = false
	
	// The no-argument constructor leaves every lateinit resource unset, so reading one before it
	// is assigned throws UninitializedPropertyAccessException.
	constructor() { }

	constructor(
		chargingTimeMillis: Int,
		effectStartSound: SoundResource,
		energy: TextureResource,
		failSound: SoundResource,
		hitSound: SoundResource,
		lightning: TextureResource,
		originPointZOffset: Float,
		preparing: Boolean
	) {
		this.chargingTimeMillis = chargingTimeMillis
		this.effectStartSound = effectStartSound
		this.energy = energy
		this.failSound = failSound
		this.hitSound = hitSound
		this.lightning = lightning
		this.originPointZOffset = originPointZOffset
		this.preparing = preparing
	}

	// Builds a bracketed list of the fields, each as "name = value" followed by a space, so the
	// text ends with a space before the closing bracket.
	override fun toString(): String 
	{
		var _result_ = "HunterUltimateCC ["
		_result_ += "chargingTimeMillis = $chargingTimeMillis "
		_result_ += "effectStartSound = $effectStartSound "
		_result_ += "energy = $energy "
		_result_ += "failSound = $failSound "
		_result_ += "hitSound = $hitSound "
		_result_ += "lightning = $lightning "
		_result_ += "originPointZOffset = $originPointZOffset "
		_result_ += "preparing = $preparing "
		_result_ += "]"
		return _result_
	}
}
