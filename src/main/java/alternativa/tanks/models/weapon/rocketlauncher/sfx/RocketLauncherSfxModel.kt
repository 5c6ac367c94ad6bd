/*
 * Builds the rocket launcher's effect data on first access and caches it in model data, using the
 * battle world's effects texture registry.
 */
package alternativa.tanks.models.weapon.rocketlauncher.sfx

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxModelBase

class RocketLauncherSfxModel : RocketLauncherSfxModelBase(), RocketLauncherSfx {
    private val battleService: BattleService by ServiceDelegate<BattleService>()

    override val sfxData: RocketLauncherSfxData
        get() {
            // The registry is read on every access, even when cached data is returned.
            val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
            var data = getData(RocketLauncherSfxData::class)
            // Only the first access builds and stores the data, so the textures are acquired once.
            // Later accesses reuse the stored instance.
            if (data == null) {
                data = RocketLauncherSfxData.build(effectsTexturesRegistry, initParam)
                putData(RocketLauncherSfxData::class, data)
            }

            return data
        }
}
