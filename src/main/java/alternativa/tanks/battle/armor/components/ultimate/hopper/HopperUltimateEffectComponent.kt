/*
 * Plays the Hopper activation effects. init supplies the wave texture, its size and the sound
 * data. initComponent caches components, creates a positional sound and subscribes to
 * HopperUltimateActivatedMessage, so init must run first because activationSoundData is lateinit.
 * Each message spawns a HopperWaveEffect at the hull position and plays the sound at that spot.
 */
package alternativa.tanks.battle.armor.components.ultimate.hopper

import alternativa.audio.sound.Sound3D
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import tanks.client.battle.objects.tank.ultimate.hopper.HopperWaveEffect
import tanks.material.paint.texture.SingleTextureMaterial

class HopperUltimateEffectComponent : EntityComponent() {
	/**
	 * Replaced by init; the material, however, only ever comes from init.
	 */
	private var waveSize: Float = 800f
	private lateinit var waveMaterial: SingleTextureMaterial
	private lateinit var activationSoundData: AudioData
	private lateinit var activationSound: Sound3D
	private lateinit var tankComponent: TankComponent
	private lateinit var hullSkin: HullSkinComponent

	fun init(wave: GLTexture, waveSize: Float, activationSoundData: AudioData) {
		this.activationSoundData = activationSoundData
		this.waveSize = waveSize
		this.waveMaterial = SingleTextureMaterial(wave)
	}

	override fun initComponent() {
		tankComponent = entity.getComponent(TankComponent::class)
		hullSkin = entity.getComponent(HullSkinComponent::class)
		activationSound = world.audio.createSound3D(activationSoundData)
		entity.on<HopperUltimateActivatedMessage> {playEffect()}
	}

	private fun playEffect() {
		val position = hullSkin.skin.hull.position
		world.addGraphicEffect(HopperWaveEffect(position, waveMaterial, waveSize))
		activationSound.setPosition(position)
		// The same Sound3D instance is repositioned and replayed on every activation.
		activationSound.play()
	}
}
