/*
 * Supplies the Shaft shot effect data for each object, building a ShaftSFXData lazily from the
 * object's init parameters and the battle world's effects texture registry.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXModelBase

class ShaftSFXModel :
        ShaftShootSFXModelBase(),
        IShaftSFXModel,
        ObjectUnloadListener {

    private val battleService by ServiceDelegate(BattleService::class)

    /**
     * The registry is read on every access, even when cached data is returned. Build runs only
     * when getData yields null.
     */
    override val sfxData: ShaftSFXData
        get() {
            val registry = battleService.world.effectsTexturesRegistry
            // Built once per object and cached in the model data
            return getData(ShaftSFXData::class) ?:
                    ShaftSFXData.build(registry, initParam).also {
                        putData(ShaftSFXData::class, it)
                    }
        }

    override fun objectUnloaded() {
    }
}
