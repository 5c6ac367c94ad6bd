/*
 * On each ShotMessage, plays a positional shot sound at the muzzle of the barrel that fired,
 * taking the supplied clips in turn.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent

class StrikerShotSoundEffects : EntityComponent() {

	private lateinit var gunParamsCalculator: GunParamsCalculator
	private lateinit var shotSounds: Array<AudioData>
	private var shotCounter = 0

	override fun initComponent() {
		gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
		entity.on(ShotMessage::class, 0, false) { playShotSound(it.barrelIndex) }
	}

	/**
	 * Must be called before the first shot, because playShotSound reads the array.
	 */
	fun init(shotSounds: Array<AudioData>) {
		this.shotSounds = shotSounds
	}

	private fun playShotSound(barrelIndex: Byte) {
		val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex)
		// The post-increment cycles the clips: with two sounds, shots use 0, 1, 0, 1. An empty
		// array makes the modulo throw.
		val data = shotSounds[shotCounter++ % shotSounds.size]
		val sound = world.audio.createSound3D(data, 0.8f)
		sound.setPosition(barrelParams.muzzlePosition)
		sound.play()
	}
}
