/*
 * Supplies the visual effect data for the healing weapon. On first access it builds the data from
 * the world's effect texture registry and the model's init parameters, and later accesses reuse
 * the stored copy.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXModelBase
import tanks.material.paint.TextureResourcesRegistry

class IsisSFXModel : IsisSFXModelBase(), IIsisSFXModel {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    // Builds the effect data once and caches it on the model
    override val sfxData: IsisSfxData get() {
        // The registry is read on every access, even when cached data is returned.
        val resourcesRegistry: TextureResourcesRegistry = battleService.world.effectsTexturesRegistry
        var data: Any? = this.getData(IsisSfxData::class)
        if (data == null) {
            data = IsisSfxData.build(resourcesRegistry, initParam)
            this.putData(IsisSfxData::class, data)
        }
        return data as IsisSfxData
    }
}
