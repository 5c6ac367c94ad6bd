/*
 * Builds the artillery effect data lazily on first read and stores it with putData, so later reads
 * return the same instance.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.sfx

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxModelBase

class ArtillerySfxModel : ArtillerySfxModelBase(), ArtillerySfx {
    private val battleService: BattleService by ServiceDelegate()

    override val sfxData: ArtillerySfxData
        get() {
            // Fetched on every read, though it is only used when nothing is cached yet.
            val texturesRegistry = battleService.world.effectsTexturesRegistry
            // A null result means no data has been stored under the ArtillerySfxData class key
            // yet.
            var sfxData: ArtillerySfxData? = getData(ArtillerySfxData::class)
            if (sfxData == null) {
                sfxData = ArtillerySfxData.build(texturesRegistry, initParam)
                putData(ArtillerySfxData::class, sfxData)
            }
            return sfxData
        }
}
