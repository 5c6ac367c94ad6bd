/*
 * Supplies explosion data built from the model's init parameters and the battle world's effects
 * texture registry. It is created once per object and cached in the model's data store.
 */
package alternativa.tanks.models.tank.explosion

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.ExplosionData
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionModelBase

class TankExplosionModel : TankExplosionModelBase(), ITankExplosionModel {

	override val explosionData: ExplosionData
		get() {
			val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
			// Only the first read builds and stores an instance; later reads return the cached
			// one.
			return getData(ExplosionData::class) ?: ExplosionData.create(effectsTexturesRegistry, initParam).apply { putData(ExplosionData::class, this) }
		}

	private val battleService: BattleService by ServiceDelegate(BattleService::class)
}
