/*
 * Supplies ricochet effect resources for each loaded object. It builds them once on first request
 * and caches them in the object's data.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXModelBase

class RicochetSFXModel : RicochetSFXModelBase(), ObjectUnloadListener, IRicochetSFXModel {
    private val battleService by ServiceDelegate(BattleService::class, null)

    override val sfxData: RicochetSFXData
        get() {
            val registry = battleService.world.effectsTexturesRegistry
            // Later reads reuse the cached value. The registry comes from the battle world's
            // effects textures and is only used on the first build.
            var result = getData(RicochetSFXData::class)
            if (result == null) {
                result = RicochetSFXData.build(registry, initParam)
                putData(RicochetSFXData::class, result)
            }
            return result
        }

    override fun objectUnloaded() {
    }
}
