/*
 * Supplies Thunder shot effects lazily. The first read of sfxData builds them from initParam and
 * the world's effects texture registry. putData then stores the result so later reads reuse it.
 */
package alternativa.tanks.models.weapon.thunder

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXModelBase

class ThunderSFXModel : ThunderShootSFXModelBase(), ThunderSfx {

	private val battleService by ServiceDelegate(BattleService::class, null)

	override val sfxData: ThunderSFXData
		get() {
			var data = getData(ThunderSFXData::class)
			if (data == null) {
				data = loadSfx()
				putData(ThunderSFXData::class, data)
			}
			return data
		}

	private fun loadSfx(): ThunderSFXData {
		val cc = initParam
		return ThunderSFXData.build(battleService.world.effectsTexturesRegistry, cc)
	}
}
