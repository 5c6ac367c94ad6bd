/*
 * Picks a generator's shield-sphere animation and ray texture by its team. BLUE gets the blue
 * assets, RED gets the red ones, and every other team value gets the neutral sphere and ray. Each
 * branch assigns both vals, and the else keeps the when exhaustive.
 */
package alternativa.tanks.models.ultimate.titan

import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.createTextureAnimation
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.material.paint.TextureResourcesRegistry

class TitanUltimateResources(cc: TitanUltimateGeneratorCC, texturesRegistry: TextureResourcesRegistry) {

    val sphere: TextureAnimation
    val rayTexture: GLTexture

    init {
        when(cc.generatorTeam) {
            BattleTeam.BLUE -> {
                sphere = createTextureAnimation(texturesRegistry.get(cc.blueSphere.data), cc.blueSphere)
                // Rays are fetched with two extra flags (false, true) that the sphere lookups do
                // not pass, and all three branches pass the same flags.
                rayTexture = texturesRegistry.get(cc.blueRay.data, false, true)
            }
            BattleTeam.RED -> {
                sphere = createTextureAnimation(texturesRegistry.get(cc.redSphere.data), cc.redSphere)
                rayTexture = texturesRegistry.get(cc.redRay.data, false, true)
            }
            else -> {
                sphere = createTextureAnimation(texturesRegistry.get(cc.sphere.data), cc.sphere)
                rayTexture = texturesRegistry.get(cc.ray.data, false, true)
            }
        }
    }
}
