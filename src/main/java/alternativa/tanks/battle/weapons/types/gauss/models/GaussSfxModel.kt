/*
 * Supplies GaussSfxData built from the battle world's effects texture registry and initParam,
 * stored via putData under its class so later loadSfxData calls return that same instance.
 */
package alternativa.tanks.battle.weapons.types.gauss.models

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXModelBase
import tanks.material.paint.TextureResourcesRegistry

class GaussSfxModel : GaussSFXModelBase(), GaussSfx {
	private val battleService: BattleService by ServiceDelegate()

	override fun loadSfxData(): GaussSfxData {
		// Built once, then cached on the model
		return getData(GaussSfxData::class) ?: run {
			// Read only on the first call, so the battle world must already exist then.
			val effectsTexturesRegistry: TextureResourcesRegistry = battleService.world.effectsTexturesRegistry

			GaussSfxData.build(effectsTexturesRegistry, initParam).also {
				putData(GaussSfxData::class, it)
			}
		}
	}
}
