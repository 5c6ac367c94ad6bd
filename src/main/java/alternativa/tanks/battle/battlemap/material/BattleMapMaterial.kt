/*
 * Textured material for the battle map whose shader choice depends only on the shadow flag; the
 * color transform and alpha test flags are ignored.
 */
package alternativa.tanks.battle.battlemap.material

import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources
import tanks.material.paint.texture.SingleTextureMaterial

class BattleMapMaterial(texture: GLTexture) : SingleTextureMaterial(texture)  {
    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean,
    ): ShaderProgramSources = BattleMapProgramSources[useShadowMap]
}
