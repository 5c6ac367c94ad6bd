/*
 * Holds the construction data for the wasp ultimate bomb model: ten sound and texture resources
 * plus an integer timeLeft. WaspUltimateBombModelBase registers a constructor codec for this class
 * by its type, so instances reach the model through that codec. The no-argument constructor leaves
 * every lateinit property unassigned until the codec or a caller sets it.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class WaspUltimateBombCC {
	lateinit var bombBeepSound: SoundResource
	lateinit var bombPlacedSound: SoundResource
	lateinit var countdown: MultiframeTextureResource
	lateinit var craterDecal: TextureResource
	lateinit var farCountdown: MultiframeTextureResource
	lateinit var nuclearBangFlame: TextureResource
	lateinit var nuclearBangLight: TextureResource
	lateinit var nuclearBangSmoke: TextureResource
	lateinit var nuclearBangSound: SoundResource
	lateinit var nuclearBangWave: TextureResource
	var timeLeft: Int = 0

	/**
	 * Reading any resource property of an instance made here before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	constructor()

	constructor(
		bombBeepSound: SoundResource,
		bombPlacedSound: SoundResource,
		countdown: MultiframeTextureResource,
		craterDecal: TextureResource,
		farCountdown: MultiframeTextureResource,
		nuclearBangFlame: TextureResource,
		nuclearBangLight: TextureResource,
		nuclearBangSmoke: TextureResource,
		nuclearBangSound: SoundResource,
		nuclearBangWave: TextureResource,
		timeLeft: Int
	) {
		this.bombBeepSound = bombBeepSound
		this.bombPlacedSound = bombPlacedSound
		this.countdown = countdown
		this.craterDecal = craterDecal
		this.farCountdown = farCountdown
		this.nuclearBangFlame = nuclearBangFlame
		this.nuclearBangLight = nuclearBangLight
		this.nuclearBangSmoke = nuclearBangSmoke
		this.nuclearBangSound = nuclearBangSound
		this.nuclearBangWave = nuclearBangWave
		this.timeLeft = timeLeft
	}

	/**
	 * Reads every lateinit property, so it throws on an instance whose resources were never
	 * assigned; only timeLeft has a default, 0.
	 */
	override fun toString() = "WaspUltimateBombCC [" +
		"bombBeepSound = $bombBeepSound " +
		"bombPlacedSound = $bombPlacedSound " +
		"countdown = $countdown " +
		"craterDecal = $craterDecal " +
		"farCountdown = $farCountdown " +
		"nuclearBangFlame = $nuclearBangFlame " +
		"nuclearBangLight = $nuclearBangLight " +
		"nuclearBangSmoke = $nuclearBangSmoke " +
		"nuclearBangSound = $nuclearBangSound " +
		"nuclearBangWave = $nuclearBangWave " +
		"timeLeft = $timeLeft " +
	"]"
}
