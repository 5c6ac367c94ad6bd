/*
 * Applies hits to a non-player tutorial tank. ApplyHit damage is scaled by the current resistance
 * and written as new health. When health reaches zero, the tank is killed and a KillEvent goes to
 * the game mode entity. Resistance is set and cleared by its own messages and lasts across hits.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.damageindicator.DamageMessage
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

/**
 * Component of non-player tank that applies weapon hit: computes health, reports kills and shows damage to the player.
 */
class TargetWeaponHitApplier : EntityComponent() {
	private lateinit var tankComponent: TankComponent
	private lateinit var healthComponent: HealthComponent
	/**
	 * Fraction of damage absorbed until reset, so 0.25 turns a 100 damage hit into 75.
	 */
	private var damageResistance = 0f
	
	override fun initComponent() {
		tankComponent = entity.getComponent(TankComponent::class)
		healthComponent = entity.getComponent(HealthComponent::class)
		
		entity.on(ApplyHit::class) {
			applyHit(it)
		}
		entity.on(SetDamageResistance::class) {
			damageResistance = it.resistance
		}
		entity.on(ResetDamageResistance::class) {
			damageResistance = 0f
		}
	}
	
	private fun applyHit(m: ApplyHit) {
		// Hits on a tank that is no longer alive are ignored, so no second kill is reported.
		if (!tankComponent.isTankAlive()) return
		val damage = applyResistance(m.damage)
		entity.send(SetHealthMessage[healthComponent.health - damage])
		if (healthComponent.health == 0f) {
			die(entity)
			world.getGameModeEntity().send(KillEvent(m.shooter, entity))
		}
		// Only hits from the entity tagged LocalTank show a damage indicator, marked fatal when
		// health is zero.
		if (isPlayer(m.shooter)) {
			entity.send(DamageMessage(if (healthComponent.health == 0f) DamageIndicatorType.FATAL else DamageIndicatorType.NORMAL, damage.toInt()))
		}
	}
	
	private fun applyResistance(damage: Float) = damage * (1f - damageResistance)
	
	private fun isPlayer(shooter: BattleEntity) = shooter.tag == "LocalTank"
}
