/*
 * Attaches a DamageIndicatorComponent to each tank entity through the config collector, for local
 * and remote tanks alike. It also turns the per-target damage list into DamageMessages sent to
 * each target's battle entity, which that component renders.
 */
package alternativa.tanks.models.tank.damageindicator

import alternativa.client.type.IGameObject
import alternativa.client.type.isNull
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorModelBase
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.TargetTankDamage

class DamageIndicatorModel() : DamageIndicatorModelBase(), TankConfigProvider {

	override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
		configCollector.addConfig(Config)
	}

	override fun showDamageForShooter(damages: List<TargetTankDamage>) {
		for (i in 0 until damages.size) {
			val damage = damages[i]
			val target: IGameObject = damage.target
			// Null targets and targets without a battle entity are skipped without error.
			if (!target.isNull()) {
				val battleEntity = target.adapt(ITankModel::class).tankEntityOrNull
				battleEntity?.send(DamageMessage(damage.damageIndicatorType, damage.damageAmount.toInt()))
			}
		}
	}

	/**
	 * A single shared instance serves every tank, since it holds no state.
	 */
	private object Config : (BattleEntity) -> Unit {
		override fun invoke(entity: BattleEntity) {
			entity.createComponent(DamageIndicatorComponent::class) {}
		}
	}
}
