/*
 * Chooses the sprite shader variant from the texture's alpha map and the color-transform and
 * alpha-test flags.
 */
package tanks.material.paint.sprite

import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class SpriteMaterial(texture: GLTexture) : AbstractSpriteMaterial(texture) {

    override fun getProgramSources(useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return SpriteProgramSources.get(texture.hasAlphaMap, useColorTransform, useAlphaTest)
    }
}
