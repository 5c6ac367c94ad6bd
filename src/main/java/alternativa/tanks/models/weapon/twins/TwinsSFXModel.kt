/*
 * Supplies the twins effect data lazily. The first loadSFXData call builds TwinsSFXData from the
 * model's init parameter and the battle world's effects texture registry, then stores it. Later
 * calls get that stored instance back.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXModelBase

class TwinsSFXModel : TwinsShootSFXModelBase(), ITwinsSFXModel {

    private val battleService: BattleService  by ServiceDelegate()

    override fun loadSFXData(): TwinsSFXData {
        var sfxData = getData(TwinsSFXData::class)
        if (sfxData == null) {
            val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
            sfxData = TwinsSFXData.build(effectsTexturesRegistry, initParam)
            putData(TwinsSFXData::class, sfxData)
        }
        return sfxData
    }
}
