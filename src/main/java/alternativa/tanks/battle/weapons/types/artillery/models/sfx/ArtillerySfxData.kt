/*
 * Holds the artillery weapon's visual and sound effect resources, all derived from one
 * ArtillerySfxCC. The companion build looks up six textures in a TextureResourcesRegistry, wraps
 * them in animations and materials, and takes audio data and light settings straight from the CC.
 * close later hands the same six texture keys back to the registry. The CC is kept on the instance
 * only so close can name those keys again.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.sfx

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Every effect field is a var, so callers can swap an animation, material or sound after build;
 * sfxCC stays private and fixed because close depends on it.
 */
class ArtillerySfxData(private val sfxCC: ArtillerySfxCC,
                       val registry: TextureResourcesRegistry,
                       var explosion: TextureAnimation,
                       var smoke: TextureAnimation,
                       var trail: SpriteMaterial,
                       var stream: SingleTextureMaterial,
                       var flame: SpriteMaterial,
                       var explosionMarkMaterial: SingleTextureMaterial,
                       var shotLightAnimation: LightAnimation,
                       var hitLightAnimation: LightAnimation,
                       var explosionSound: AudioData,
                       var reloadSound: AudioData,
                       var flyBySound: AudioData,
                       var chargingSound: AudioData,
                       var shotSounds: Array<AudioData>,
                       var farShotSound: AudioData) : AutoCloseable {


    /**
     * Releases the textures by the same six sfxCC keys that build looked them up with; the
     * materials, animations and sounds in the fields are left as they are.
     */
    override fun close() {
        registry.release(sfxCC.trailTexture.data)
        registry.release(sfxCC.streamTexture.data)
        registry.release(sfxCC.flameTexture.data)
        registry.release(sfxCC.markTexture.data)
        registry.release(sfxCC.explosionTexture.data)
        registry.release(sfxCC.smokeTexture.data)
    }

    companion object {
        /**
         * Each call looks the textures up again and returns a new instance, so a caller wanting
         * one shared instance must cache it, as ArtillerySfxModel does.
         */
        fun build(registry: TextureResourcesRegistry, sfxCC: ArtillerySfxCC): ArtillerySfxData {
            // Indexed below by the keys "shot" and "hit" to get the two light animations.
            val lightingSFXEntity = sfxCC.lightingSFXEntity

            val trailTexture = registry[sfxCC.trailTexture.data]
            val streamTexture = registry[sfxCC.streamTexture.data]
            val flameTexture = registry[sfxCC.flameTexture.data]
            val markTexture = registry[sfxCC.markTexture.data]
            val explosionTexture = registry[sfxCC.explosionTexture.data]
            val smokeTexture = registry[sfxCC.smokeTexture.data]

            // Arguments follow the constructor order: explosion and smoke become texture
            // animations built from the texture plus its CC entry, and the four numbered shot
            // sounds fill shotSounds in order one to four.
            return ArtillerySfxData(
                    sfxCC,
                    registry,
                    createTextureAnimation(explosionTexture, sfxCC.explosionTexture),
                    createTextureAnimation(smokeTexture, sfxCC.smokeTexture),
                    SpriteMaterial(trailTexture),
                    SingleTextureMaterial(streamTexture),
                    SpriteMaterial(flameTexture),
                    SingleTextureMaterial(markTexture),
                    LightAnimation(lightingSFXEntity["shot"]),
                    LightAnimation(lightingSFXEntity["hit"]),
                    sfxCC.explosionSound.audioData,
                    sfxCC.reloadSound.audioData,
                    sfxCC.flyBySound.audioData,
                    sfxCC.chargingSound.audioData,
                    arrayOf(
                            sfxCC.shot1Sound.audioData,
                            sfxCC.shot2Sound.audioData,
                            sfxCC.shot3Sound.audioData,
                            sfxCC.shot4Sound.audioData
                    ),
                    sfxCC.farShotSound.audioData)
        }
    }
}
