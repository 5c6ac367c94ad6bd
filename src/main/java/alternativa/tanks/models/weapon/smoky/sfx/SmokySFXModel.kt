/*
 * Builds the Smoky shot effects on the first request from the model's init config and the battle
 * world's effects textures, then reuses them.
 */
package alternativa.tanks.models.weapon.smoky.sfx

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXModelBase
import tanks.material.paint.TextureResourcesRegistry

class SmokySFXModel : SmokyShootSFXModelBase(), ISmokySFXModel {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    /**
     * A null from getData means the bundle is not built yet, and the new bundle is stored under
     * the same class key.
     */
    override fun getSfxData(): SmokySFXData = getData(SmokySFXData::class) ?: loadSfx().also {
        putData(SmokySFXData::class, it) }

    private fun loadSfx(): SmokySFXData {
        val cc = initParam
        val texturesRegistry: TextureResourcesRegistry = battleService.world.effectsTexturesRegistry
        return SmokySFXData.build(texturesRegistry, cc)
    }
}
