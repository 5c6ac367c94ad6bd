/*
 * Holds the textures, animations, sounds and lights used to show ricochet shots, built from the
 * settings in a RicochetSFXCC. build fetches five textures from the registry and wraps them in
 * animations or materials. It takes the sounds straight from the settings and picks four light
 * presets by name. close hands the same five textures back to the registry, mirroring the five
 * fetches in build.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * The registry and settings are kept so that close can release the textures fetched from them.
 */
class RicochetSFXData(val registry: TextureResourcesRegistry,
                                          val ricochetSFXCC: RicochetSFXCC,
                                          val shellTextureAnimation: TextureAnimation,
                                          val muzzleFlashMaterial: SingleTextureMaterial,
                                          val ricochetFlashAnimation: TextureAnimation,
                                          val explosionTextureAnimation: TextureAnimation, val tailTrailMaterial: SingleTextureMaterial,
                                          val shotSound: AudioData,
                                          val ricochetSound: AudioData,
                                          val explosionSound: AudioData,
                                          val muzzleFlashLightAnimation: LightAnimation,
                                          val explosionLightAnimation: LightAnimation,
                                          val ricochetLightAnimation: LightAnimation,
                                          val shellLightAnimation: LightAnimation) : AutoCloseable {
    /**
     * Only the five textures are released; sounds and light animations are left as they are.
     */
    override fun close() {
        registry.release(ricochetSFXCC.shotFlashTexture.data)
        registry.release(ricochetSFXCC.tailTrailTexutre.data)
        registry.release(ricochetSFXCC.shotTexture.data)
        registry.release(ricochetSFXCC.bumpFlashTexture.data)
        registry.release(ricochetSFXCC.explosionTexture.data)
    }

    companion object {
        fun build(registry: TextureResourcesRegistry, ricochetSFXCC: RicochetSFXCC): RicochetSFXData {
            val muzzleFlashTexture: GLTexture = registry.get(ricochetSFXCC.shotFlashTexture.data)
            val tailTrailTexture: GLTexture = registry.get(ricochetSFXCC.tailTrailTexutre.data)
            val shellTexture: GLTexture = registry.get(ricochetSFXCC.shotTexture.data)
            val bumpFlashTexture: GLTexture = registry.get(ricochetSFXCC.bumpFlashTexture.data)
            val explosionTexture: GLTexture = registry.get(ricochetSFXCC.explosionTexture.data)
            // Light presets are looked up by the names shot, hit, ricochet and bullet. In that
            // order, they feed the muzzle flash, explosion, ricochet and shell light animations.
            val lights: LightingSFXEntity = ricochetSFXCC.lightingSFXEntity
            // The argument order must match the constructor. Muzzle flash and tail trail become
            // plain materials. Shell, bump flash and explosion become texture animations, each
            // also given its settings entry from RicochetSFXCC.
            return RicochetSFXData(
                    registry,
                    ricochetSFXCC,
                    createTextureAnimation(shellTexture, ricochetSFXCC.shotTexture),
                    SingleTextureMaterial(muzzleFlashTexture),
                    createTextureAnimation(bumpFlashTexture, ricochetSFXCC.bumpFlashTexture),
                    createTextureAnimation(explosionTexture, ricochetSFXCC.explosionTexture),
                    SingleTextureMaterial(tailTrailTexture),
                    ricochetSFXCC.shotSound.audioData,
                    ricochetSFXCC.ricochetSound.audioData,
                    ricochetSFXCC.explostinSound.audioData,
                    LightAnimation(lights["shot"]),
                    LightAnimation(lights["hit"]),
                    LightAnimation(lights["ricochet"]),
                    LightAnimation(lights["bullet"]))
        }
    }

}
