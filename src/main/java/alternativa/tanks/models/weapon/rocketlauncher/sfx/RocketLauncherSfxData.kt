/*
 * Holds the rocket launcher's texture, sound and lighting effect resources, built by build from
 * the cc parameters. build gets five textures from the registry and wraps them as an animation and
 * materials. close releases the same five texture data entries, so each built instance owns its
 * textures until closed.
 */
package alternativa.tanks.models.weapon.rocketlauncher.sfx

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class RocketLauncherSfxData(
        private val cc: RocketLauncherSfxCC,
        private val textureResourcesRegistry: TextureResourcesRegistry,
        var explosion: TextureAnimation,
        var explosionMark: SingleTextureMaterial,
        var rocketTexture: SingleTextureMaterial,
        var rocketFlame: SpriteMaterial,
        var rocketSmoke: SpriteMaterial,
        var shotSounds: Array<AudioData>,
        var hitSounds: Array<AudioData>,
        var rocketFlightSound: AudioData,
        var aimingSound: AudioData,
        var targetLostSound: AudioData,
        var aimingCompleteSound: AudioData,
        var rocketLightingAnimation: LightAnimation,
        var explosionLightingAnimation: LightAnimation) : AutoCloseable {

    /**
     * Release goes by the cc texture data, not by the materials, so cc must be the one build read
     * from.
     */
    override fun close() {
        textureResourcesRegistry.release(cc.explosionTexture.data)
        textureResourcesRegistry.release(cc.explosionMarkTexture.data)
        textureResourcesRegistry.release(cc.rocketTexture.data)
        textureResourcesRegistry.release(cc.rocketFlameTexture.data)
        textureResourcesRegistry.release(cc.rocketSmokeTexture.data)
    }

    companion object {
        fun build(textureResourcesRegistry: TextureResourcesRegistry, cc: RocketLauncherSfxCC): RocketLauncherSfxData {
            // Each get here is paired with a release in close, so adding a texture means adding
            // both.
            val explosionTexture = textureResourcesRegistry.get(cc.explosionTexture.data)
            val explosionMarkTexture = textureResourcesRegistry.get(cc.explosionMarkTexture.data)
            val rocketTexture = textureResourcesRegistry.get(cc.rocketTexture.data)
            val rocketFlameTexture = textureResourcesRegistry.get(cc.rocketFlameTexture.data)
            val rocketSmokeTexture = textureResourcesRegistry.get(cc.rocketSmokeTexture.data)
            val lightingSFXEntity = cc.lightingSFXEntity
            return RocketLauncherSfxData(
                    cc,
                    textureResourcesRegistry,
                    createTextureAnimation(explosionTexture, cc.explosionTexture),
                    SingleTextureMaterial(explosionMarkTexture),
                    SingleTextureMaterial(rocketTexture),
                    SpriteMaterial(rocketFlameTexture),
                    SpriteMaterial(rocketSmokeTexture),
                    arrayOf(cc.rightShotSounds.audioData, cc.leftShotSounds.audioData),
                    arrayOf(cc.rightHitSounds.audioData, cc.leftHitSounds.audioData),
                    cc.rocketFlightSound.audioData,
                    cc.aimingSound.audioData,
                    cc.targetLostSound.audioData,
                    cc.aimingCompleteSound.audioData,
                    LightAnimation(lightingSFXEntity["rocket"]),
                    LightAnimation(lightingSFXEntity["explosion"])
            )
        }
    }
}
