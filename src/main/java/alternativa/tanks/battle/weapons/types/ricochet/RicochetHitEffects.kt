/*
 * Plays the visuals and sound for each hit a ricochet shell's raycast reports. On every
 * RaycastShellHitMessage it picks either an explosion or a bounce flash, using the target-hit flag
 * and the static hit count the entity's RaycastShellHitCounter keeps. It then adds an animated
 * sprite and an animated light to the world at the hit point and plays a 3D sound there. The
 * sprite, light and position-provider objects come from the world's object pool. init must supply
 * the SFX data before the first hit arrives.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.math.Vector3
import alternativa.math.random
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.Object3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class RicochetHitEffects : EntityComponent() {

    private lateinit var raycastShellHitCounter: RaycastShellHitCounter
    private lateinit var sfxData: RicochetSFXData

    /**
     * Must run before any hit is handled: onHit reads sfxData, and an unset lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun init(sfxData: RicochetSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        // The same counter is read by RicochetShellCollisionFilter, so both components see one
        // shared bounce count.
        raycastShellHitCounter = entity.getComponent(RaycastShellHitCounter::class)
        entity.on(RaycastShellHitMessage::class, -1, handler = this::onHit)
    }

    private fun onHit(m: RaycastShellHitMessage) {

        // The shell explodes on a target hit or when it has used up its static bounces
        var hit = false
        if (m.rayHit.isTargetHit) {
            hit = true
        } else {
            // Only an exact match explodes: with a limit of 3, static counts 1 and 2 show the
            // ricochet flash and a count of 3 shows the explosion.
            hit = raycastShellHitCounter.staticHitCount == raycastShellHitCounter.staticHitLimit
        }
        val hitPoint = m.rayHit.position

        if (hit) {
            showEffects(hitPoint, EXPLOSION_SPRITE_SIZE, sfxData.explosionTextureAnimation, sfxData.explosionLightAnimation)
            createSound(sfxData.explosionSound, hitPoint)
        } else {
            showEffects(hitPoint, RICOCHET_SPRITE_SIZE, sfxData.ricochetFlashAnimation, sfxData.ricochetLightAnimation)
            createSound(sfxData.ricochetSound, hitPoint)
        }
    }

    private fun showEffects(position: Vector3, spriteSize: Float, textureAnimation: TextureAnimation, lightAnimation: LightAnimation) {
        // The sprite and the light each get their own pooled position provider, both set to the
        // same hit point.
        world.addGraphicEffect(getGraphicEffect(spriteSize, textureAnimation, position))
        world.addGraphicEffect(getLightEffect(position, lightAnimation))
    }

    private fun getGraphicEffect(size: Float, textureAnimation: TextureAnimation, position: Vector3): GraphicEffect {
        val graphicEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        graphicEffect.init(
                size, size,
                textureAnimation,
                getPositionProvider(position),
                random(-3.1415927f, 3.1415927f))
        return graphicEffect
    }

    private fun getLightEffect(position: Vector3, lightAnimation: LightAnimation): GraphicEffect {
        val graphicEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        graphicEffect.init(getPositionProvider(position), lightAnimation)
        return graphicEffect
    }

    private fun getPositionProvider(position: Vector3): Object3DPositionProvider {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        // Both effect types pass through here, so the sprite and the light get the same
        // OFFSET_TO_CAMERA of 50.
        positionProvider.init(position, OFFSET_TO_CAMERA)
        return positionProvider
    }

    private fun createSound(audioData: AudioData, position: Vector3) {
        val sound = world.audio.createSound3D(audioData)
        // The sound is placed at the exact hit point, not at the offset used for the sprite and
        // light.
        sound.setPosition(position.x, position.y, position.z)
        sound.play()
    }

    companion object {
        private const val EXPLOSION_SPRITE_SIZE = 266f
        private const val RICOCHET_SPRITE_SIZE = 80f
        private const val OFFSET_TO_CAMERA = 50f
    }
}
