/*
 * Shows floating damage numbers above a tank. On initialization it takes the font textures and
 * turret skin from the same entity and subscribes to DamageMessage. Each message then places a
 * pooled DamageIndicatorEffect at the turret root's position, colored by indicator type, and adds
 * it to the world.
 */
package alternativa.tanks.models.tank.damageindicator

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.damageindicator.DamageIndicatorEffect
import forms.ColorConstants
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

class DamageIndicatorComponent : EntityComponent() {

	private lateinit var fontTextures: FontTexturesComponent
	private lateinit var turretSkin: CommonTurretSkinComponent


	override fun initComponent() {
		fontTextures = entity.getComponent(FontTexturesComponent::class)
		turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
		entity.on(DamageMessage::class, 0, false, this::showEffect)
	}

	private fun showEffect(m: DamageMessage) {
		val position = origin
		turretSkin.root.getPosition(position)
		val effect = world.objectPool.getObject(DamageIndicatorEffect::class)
		effect.init(position, fontTextures.fontTextures, getEffectColor(m.indicatorType), m.damageAmount)
		world.addGraphicEffect(effect)
	}

	private fun getEffectColor(indicatorType: DamageIndicatorType): Int {
		return when (indicatorType) {
			DamageIndicatorType.FATAL -> ColorConstants.USER_TITLE_RED
			DamageIndicatorType.CRITICAL -> ColorConstants.USER_TITLE_YELLOW
			DamageIndicatorType.HEAL -> ColorConstants.GREEN_TEXT
			else -> ColorConstants.WHITE
		}
	}

	companion object {
		/**
		 * One scratch vector is shared by every instance of this component, and showEffect
		 * overwrites it with the turret position on each call.
		 */
		private val origin = Vector3()
	}
}
