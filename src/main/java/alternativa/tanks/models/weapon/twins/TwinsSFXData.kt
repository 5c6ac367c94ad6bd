/*
 * Bundles the textures, animations, sound and lights used by twins shot effects, all taken from
 * one TwinsShootSFXCC. The companion build fetches four textures from the registry by their data
 * keys. It turns the shot and explosion textures into animations and the muzzle flash and hit mark
 * textures into single-texture materials. It also creates three light animations from named
 * entries of the lighting entity. close passes the same four keys back to the registry that was
 * given to build, so each built instance should be closed once when its effects are no longer
 * needed.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class TwinsSFXData(
        val textureResourcesRegistry: TextureResourcesRegistry,
        val twinsShootSFXCC: TwinsShootSFXCC,
        val shotAnimation: TextureAnimation,
        val explosionAnimation: TextureAnimation,
        val muzzleFlashMaterial: SingleTextureMaterial,
        val shotSound: AudioData,
        val hitMarkMaterial: SingleTextureMaterial,
        val shotLightingAnimation: LightAnimation,
        val shellLightingAnimation: LightAnimation,
        val hitLightingAnimation: LightAnimation
) : AutoCloseable {

    /**
     * Releases each of the four texture keys that build passed to get; the sound and the light
     * animations are left untouched here.
     */
    override fun close() {
        textureResourcesRegistry.release(twinsShootSFXCC.muzzleFlashTexture.data)
        textureResourcesRegistry.release(twinsShootSFXCC.hitMarkTexture.data)
        textureResourcesRegistry.release(twinsShootSFXCC.shotTexture.data)
        textureResourcesRegistry.release(twinsShootSFXCC.explosionTexture.data)
    }

    companion object {

        fun build(textureResourcesRegistry: TextureResourcesRegistry, twinsShootSFXCC: TwinsShootSFXCC): TwinsSFXData {
            val lightingSFXEntity = twinsShootSFXCC.lightingSFXEntity
            // The keys "shot", "bullet" and "hit" choose the light settings for the muzzle, the
            // flying shell and the impact, in that order.
            val shotLightingAnimation = LightAnimation(lightingSFXEntity["shot"])
            val shellLightingAnimation = LightAnimation(lightingSFXEntity["bullet"])
            val hitLightingAnimation = LightAnimation(lightingSFXEntity["hit"])

            val muzzleFlashGLTexture = textureResourcesRegistry.get(twinsShootSFXCC.muzzleFlashTexture.data)
            val hitMarkGLTexture = textureResourcesRegistry.get(twinsShootSFXCC.hitMarkTexture.data)
            val shotGLTexture = textureResourcesRegistry.get(twinsShootSFXCC.shotTexture.data)
            val explosionGLTexture = textureResourcesRegistry.get(twinsShootSFXCC.explosionTexture.data)

            // The shot and explosion animations are made by createTextureAnimation from the
            // fetched texture together with its config entry. The argument order must match the
            // constructor, which lists the shot animation before the explosion one.
            return TwinsSFXData(textureResourcesRegistry,
                    twinsShootSFXCC,
                    createTextureAnimation(shotGLTexture, twinsShootSFXCC.shotTexture),
                    createTextureAnimation(explosionGLTexture, twinsShootSFXCC.explosionTexture),
                    SingleTextureMaterial(muzzleFlashGLTexture),
                    twinsShootSFXCC.shotSound.audioData,
                    SingleTextureMaterial(hitMarkGLTexture),
                    shotLightingAnimation, shellLightingAnimation, hitLightingAnimation
            )
        }
    }
}
