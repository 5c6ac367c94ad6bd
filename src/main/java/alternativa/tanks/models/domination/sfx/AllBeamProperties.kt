/*
 * Resolves the blue and red beam textures once at construction through the texture registry, then
 * hands out the one that matches a team, so each later lookup is a plain field read.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.resources.types.TextureResource
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.material.paint.TextureResourcesRegistry

class AllBeamProperties(registry: TextureResourcesRegistry, resources: DominationResources) {
    private val blueBeamProperties = createBeamProperties(registry, resources.blueRay)
    private val redBeamProperties = createBeamProperties(registry, resources.redRay)

    /**
     * Any team other than BLUE, not only RED, gets the red texture.
     */
    fun getBeamTexture(teamType: BattleTeam): GLTexture =
        if (teamType == BattleTeam.BLUE) {
            blueBeamProperties
        } else {
            redBeamProperties
        }

    private fun createBeamProperties(registry: TextureResourcesRegistry, beamTexture: TextureResource): GLTexture =
        registry.get(beamTexture.data, false, true, false)

}
