/*
 * Plays the Viking ultimate's sound and burning visuals on a tank entity. init supplies the
 * textures and audio data before initComponent, which creates three 3D sounds and subscribes to
 * the entity's messages. An activation message plays the start sound at the hull and adds a
 * BurningEffect that follows the hull. A deactivation message, or removal from battle, tells the
 * current effect to fade out, and deactivation also plays the end sound.
 */
package alternativa.tanks.battle.armor.components.ultimate.viking

import alternativa.audio.sound.Sound3D
import alternativa.audio.service.AudioService
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

class VikingUltimateEffectComponent : EntityComponent() {

	private lateinit var tankComponent: TankComponent
	private lateinit var hullSkin: HullSkinComponent

	private lateinit var flameMaterial: SpriteMaterial
	private lateinit var smokeMaterial: SpriteMaterial
	private lateinit var soundStartData: AudioData
	private lateinit var soundData: AudioData
	private lateinit var soundEndData: AudioData

	/**
	 * Holds the active effect only until it is stopped. After that, the world keeps running it
	 * through its fade-out without this reference.
	 */
	private var burningEffect: BurningEffect? = null

	private val hull: Mesh
		get() = hullSkin.skin.hull

	/**
	 * This must run before initComponent, which builds sounds from these audio data.
	 */
	fun init(flame: GLTexture, smoke: GLTexture, soundStartData: AudioData, soundData: AudioData, soundEndData: AudioData) {
		this.soundStartData = soundStartData
		this.soundData = soundData
		this.soundEndData = soundEndData
		flameMaterial = SpriteMaterial(flame)
		smokeMaterial = SpriteMaterial(smoke)
	}

	override fun initComponent() {
		tankComponent = entity.getComponent(TankComponent::class)
		hullSkin = entity.getComponent(HullSkinComponent::class)

		val audio: AudioService = world.audio
		// The sounds are created once and reused on every activation. The loop sound is handed to
		// each new BurningEffect.
		val sound = audio.createSound3D(soundStartData)
		val sound2: Sound3D = world.audio.createSound3D(soundData)
		val sound3: Sound3D = world.audio.createSound3D(soundEndData)

		entity.on(VikingUltimateActivatedMessage::class, 0, false) { sound.let { playEffect(it, sound2) } }
		entity.on(VikingUltimateDeactivatedMessage::class, 0, false) {
			stopEffect(sound3)
		}
		entity.on(RemoveFromBattleMessage::class, 0, false) { stopBurningEffect() }
	}

	private fun playEffect(sound: Sound3D, flameSound: Sound3D) {
		val p = hull.position
		sound.setPosition(p.x, p.y, p.z)
		sound.play()

		val burningEffect = BurningEffect()
		// The hull mesh is the effect's target, so the fire tracks the hull as it moves.
		burningEffect.init(flameMaterial, smokeMaterial, hull, 2.5f, flameSound)
		world.addGraphicEffect(burningEffect)
		this.burningEffect = burningEffect
	}

	private fun stopEffect(sound: Sound3D) {
		stopBurningEffect()
		val p = hull.position
		sound.setPosition(p.x, p.y, p.z)
		sound.play()
	}

	/**
	 * Does nothing when no effect is active, so removal from battle without an activation is
	 * harmless.
	 */
	private fun stopBurningEffect() {
		burningEffect?.stop()
		burningEffect = null
	}
}
