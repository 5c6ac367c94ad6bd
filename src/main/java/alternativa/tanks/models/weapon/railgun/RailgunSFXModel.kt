/*
 * Supplies railgun shot effect data for each model object, building it on first access and caching
 * it in the model's data store under its class.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXModelBase

class RailgunSFXModel : RailgunShootSFXModelBase(), IRailgunSFXModel {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override val sfxData: RailgunSFXData
        get() {
            val registry = battleService.world.effectsTexturesRegistry
            // Later reads return the cached instance, so build and its texture lookups run once
            // per object.
            var data = getData(RailgunSFXData::class)
            if (data == null) {
                data = RailgunSFXData.build(registry, initParam)
                putData(RailgunSFXData::class, data)
            }
            return data
        }
}
