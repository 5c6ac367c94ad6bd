/*
 * Bundles the graphics, sounds and lights for a Smoky shot, built from the shot config and a
 * texture registry. build looks up four textures by their config data. It wraps two as
 * single-texture materials and two as animations, then copies the sounds, the sizes and the "shot"
 * and "hit" lighting entries. The bundle keeps the registry and config so that close can release
 * the same four texture entries that build looked up.
 */
package alternativa.tanks.models.weapon.smoky.sfx

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * The registry and config are kept here so close can find the entries to release.
 */
data class SmokySFXData(
    val texturesRegistry: TextureResourcesRegistry,
    val cc: SmokyShootSFXCC,
    val muzzleFlashMaterial: SingleTextureMaterial,
    val explosionAnimation: TextureAnimation,
    val criticalHitAnimation: TextureAnimation,
    val explosionMarkMaterial: SingleTextureMaterial,
    val shotSound: AudioData,
    val explosionSound: AudioData,
    val explosionSize: Float,
    val criticalHitSize: Float,
    val shotLightAnimation: LightAnimation,
    val hitLightAnimation: LightAnimation) : AutoCloseable {

    /**
     * Releases by the config's texture data, not through the materials or animations, so these
     * four entries must match the ones looked up in build.
     */
    override fun close() {
        texturesRegistry.release(cc.shotTexture.data)
        texturesRegistry.release(cc.explosionMarkTexture.data)
        texturesRegistry.release(cc.explosionTexture.data)
        texturesRegistry.release(cc.criticalHitTexture.data)
    }

    companion object {

        fun build(texturesRegistry: TextureResourcesRegistry, cc: SmokyShootSFXCC): SmokySFXData {
            val muzzleFlashTexture = texturesRegistry.get(cc.shotTexture.data)
            val explosionMarkTexture = texturesRegistry.get(cc.explosionMarkTexture.data)
            val explosionTexture = texturesRegistry.get(cc.explosionTexture.data)
            val criticalHitTexture = texturesRegistry.get(cc.criticalHitTexture.data)
            // The "shot" and "hit" entries of this lighting config feed the two light animations
            // below.
            val sfxLighting = cc.lightingSFXEntity
            return SmokySFXData(
                texturesRegistry = texturesRegistry,
                cc = cc,
                muzzleFlashMaterial = SingleTextureMaterial(muzzleFlashTexture),
                explosionAnimation = createTextureAnimation(explosionTexture, cc.explosionTexture),
                criticalHitAnimation = createTextureAnimation(criticalHitTexture, cc.criticalHitTexture),
                explosionMarkMaterial = SingleTextureMaterial(explosionMarkTexture),
                shotSound = cc.shotSound.audioData,
                explosionSound = cc.explosionSound.audioData,
                explosionSize = cc.explosionSize.toFloat(),
                criticalHitSize = cc.criticalHitSize.toFloat(),
                shotLightAnimation = LightAnimation(sfxLighting["shot"]),
                hitLightAnimation = LightAnimation(sfxLighting["hit"])
            )
        }
    }
}
