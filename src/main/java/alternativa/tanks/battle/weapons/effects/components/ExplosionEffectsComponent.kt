/*
 * Turns each tank or static hit into a visible and audible explosion. Once init has stored the
 * assets, initComponent subscribes to both hit message kinds. Each message goes through
 * createHitEffects, which spawns a pooled animated sprite and a pooled animated light that share
 * one position, plus a 3D sound.
 */
package alternativa.tanks.battle.weapons.effects.components

import alternativa.math.random
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.effects.GlobalPositionProvider
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation

class ExplosionEffectsComponent : EntityComponent() {
    private lateinit var explosionLightAnimation: LightAnimation
    private var explosionSize: Float = 0.0f
    private lateinit var explosionTexture: TextureAnimation
    private lateinit var audioData: AudioData
    private var offsetToCamera: Float = 0.0f

    /**
     * Must run before the first hit message arrives, because createHitEffects reads every lateinit
     * field and an unset one throws.
     */
    fun init(explosionLightAnimation: LightAnimation,
             offsetToCamera: Float,
             explosionTexture: TextureAnimation,
             explosionSize: Float,
             audioData: AudioData) {
        this.explosionLightAnimation = explosionLightAnimation
        this.explosionTexture = explosionTexture
        this.explosionSize = explosionSize
        this.audioData = audioData
        this.offsetToCamera = offsetToCamera
    }

    override fun initComponent() {
        entity.on(TankHitMessage::class, 0) { e -> createHitEffects(e) }
        entity.on(StaticHitMessage::class, 0) { e -> createHitEffects(e) }
    }

    private fun createHitEffects(e: HitMessage) {
        // One provider is shared by the sprite and the light, so both are placed from the same hit
        // position and offsetToCamera.
        val stPos = GlobalPositionProvider(offsetToCamera)
        stPos.init(e.hitPosition)
        val sprite = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // Square sprite explosionSize on each side, turned by a random angle between -π and π so
        // that repeated explosions differ.
        sprite.init(explosionSize, explosionSize, explosionTexture, stPos, random(-Math.PI.toFloat(), Math.PI.toFloat()))
        world.addGraphicEffect(sprite)
        val light = world.objectPool.getObject(AnimatedLightEffect::class)
        light.init(stPos, explosionLightAnimation)
        world.addGraphicEffect(light)

        val sound = world.audio.createSound3D(audioData)
        // The sound uses the raw hit position, not the offset provider.
        sound.setPosition(e.hitPosition.x, e.hitPosition.y, e.hitPosition.z)
        sound.play()
    }
}
