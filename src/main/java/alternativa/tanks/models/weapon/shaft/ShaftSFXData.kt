/*
 * Gathers the sounds, texture animations, materials, light animations and trail length that Shaft
 * shot effects use, all derived from one ShaftShootSFXCC. The companion build looks up four
 * textures in the registry and wraps them into materials and animations. Close later hands the
 * same four texture keys back to the registry, so each release pairs with a lookup made in build.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

data class ShaftSFXData(val registry: TextureResourcesRegistry,
                        val sfxCC: ShaftShootSFXCC,
                        val shotSound: AudioData,
                        val explosionSound: AudioData,
                        val zoomModeSound: AudioData,
                        val targetingSound: AudioData,
                        val muzzleFlashAnimation: TextureAnimation,
                        val trailMaterial: SingleTextureMaterial,
                        val explosionAnimation: TextureAnimation,
                        val hitMarkMaterial: SingleTextureMaterial,
                        val trailLength: Float,
                        val shotLightAnimation: LightAnimation,
                        val hitLightAnimation: LightAnimation) : AutoCloseable {

    companion object {
        /**
         * Resolves the trail, hit mark, muzzle flash and explosion textures by their data keys.
         * The two flat textures become SingleTextureMaterial, and the two animated ones are
         * combined with their config entries into TextureAnimation. Sounds come straight from the
         * config, trail length is fixed at 500, and the light animations use the "shot" and "hit"
         * entries of the lighting entity.
         */
        fun build(registry: TextureResourcesRegistry,
                  sfxCC: ShaftShootSFXCC): ShaftSFXData {
            val trailTexture = registry[sfxCC.trailTexture.data]
            val hitMarkTexture = registry[sfxCC.hitMarkTexture.data]
            val muzzleFlashTexture = registry[sfxCC.muzzleFlashTexture.data]
            val explosionTexture = registry[sfxCC.explosionTexture.data]
            val lightingSFXEntity = sfxCC.lightingSFXEntity

            return ShaftSFXData(
                    registry = registry,
                    sfxCC = sfxCC,
                    shotSound = sfxCC.shotSound.audioData,
                    explosionSound = sfxCC.explosionSound.audioData,
                    zoomModeSound = sfxCC.zoomModeSound.audioData,
                    targetingSound = sfxCC.targetingSound.audioData,
                    muzzleFlashAnimation = createTextureAnimation(muzzleFlashTexture, sfxCC.muzzleFlashTexture),
                    trailMaterial = SingleTextureMaterial(trailTexture),
                    explosionAnimation = createTextureAnimation(explosionTexture, sfxCC.explosionTexture),
                    hitMarkMaterial = SingleTextureMaterial(hitMarkTexture),
                    trailLength = 500f,
                    shotLightAnimation = LightAnimation(lightingSFXEntity.get("shot")),
                    hitLightAnimation = LightAnimation(lightingSFXEntity.get("hit")))
        }
    }

    /**
     * Releases exactly the four keys that build passed to the registry. The keys are read from the
     * stored sfxCC so they match those lookups. Sounds and light animations are not touched here.
     */
    override fun close() {
        registry.release(sfxCC.trailTexture.data)
        registry.release(sfxCC.hitMarkTexture.data)
        registry.release(sfxCC.muzzleFlashTexture.data)
        registry.release(sfxCC.explosionTexture.data)
    }
}
