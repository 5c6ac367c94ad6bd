/*
 * Plays the visual side of the Dictator ultimate. init supplies textures and sizes, and
 * initComponent caches the tank and hull-skin components and subscribes to
 * DictatorUltimateActivatedMessage. Each message then spawns a beam-and-star stream plus an
 * expanding wave on this tank's hull, and a secondary stream on the hull of every tank listed in
 * the message.
 */
package alternativa.tanks.battle.armor.components.ultimate.dictator

import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture

class DictatorUltimateEffectComponent : EntityComponent() {
	private lateinit var starMaterial: tanks.material.paint.sprite.SpriteMaterial
	private lateinit var beamMaterial: tanks.material.paint.texture.SingleTextureMaterial
	private lateinit var waveMaterial: tanks.material.paint.texture.SingleTextureMaterial
	private var beamScale = 0f
	private var secondaryBeamScale = 0f
	private var waveSize = 0f
	private lateinit var tankComponent: TankComponent
	private lateinit var hullSkin: HullSkinComponent

	/**
	 * Must run before the first activation message, because playEffect reads these lateinit
	 * materials; each call builds new materials from the textures.
	 */
	fun init(beam: GLTexture, star: GLTexture, wave: GLTexture, beamScale: Float, secondaryBeamScale: Float, waveSize: Float) {
		this.starMaterial = tanks.material.paint.sprite.SpriteMaterial(star)
		this.beamMaterial = tanks.material.paint.texture.SingleTextureMaterial(beam)
		this.waveMaterial = tanks.material.paint.texture.SingleTextureMaterial(wave)
		this.beamScale = beamScale
		this.secondaryBeamScale = secondaryBeamScale
		this.waveSize = waveSize
	}

	override fun initComponent() {
		tankComponent = entity.getComponent(TankComponent::class)
		hullSkin = entity.getComponent(HullSkinComponent::class)
	 entity.on<DictatorUltimateActivatedMessage> {playEffect(it)}
	}

	private fun playEffect(message: DictatorUltimateActivatedMessage) {
		// Both length arguments given to DictatorStreamEffect are the scale doubled, e.g.
		// beamScale 150 gives 300 for each.
		val value = 2
		val beamLength = beamScale * value
		world.addGraphicEffect(DictatorStreamEffect(beamMaterial, starMaterial, hullSkin.skin.hull, beamLength, beamLength))
		world.addGraphicEffect(DictatorWaveEffect(hullSkin.skin.hull, waveMaterial, waveSize))
		val secondaryBeamLength = secondaryBeamScale * value
		// Every listed tank must have a HullSkinComponent, and all streams share the same two
		// materials.
		message.tanks.map { it.getComponent(HullSkinComponent::class).skin.hull }
				.forEach { world.addGraphicEffect(DictatorStreamEffect(beamMaterial, starMaterial, it, secondaryBeamLength, secondaryBeamLength)) }
	}
}
