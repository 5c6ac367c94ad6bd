/*
 * When the entity receives a raycast shell hit message, this shows the Thunder shell impact: an
 * explosion sprite, a scorch decal, and the explosion sound, all at the hit point. `init` must
 * supply the SFX data before `initComponent` runs, because `initComponent` reads the explosion
 * sound from it. The `RaycastShell` is taken from the same entity at that moment and later gives
 * the decal its direction. Add-to-battle and remove-from-battle messages are subscribed with empty
 * handlers.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class ThunderShellHitEffectsComponent : EntityComponent() {

    private lateinit var sfxData: ThunderSFXData
    private lateinit var raycastShell: RaycastShell

    /**
     * One sound instance is created per component and reused for every hit. It is moved to the new
     * hit point before each play.
     */
    private lateinit var hitSound: Sound3D

    fun init(sfxData: ThunderSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()
        val audio = world.audio
        hitSound = audio.createSound3D(sfxData.explosionSound)
        // Each hit runs the sprite, decal and sound steps in that order, all using the ray hit's
        // position.
        entity.on(RaycastShellHitMessage::class, 0, false, ::showHitEffects)
        entity.on(AddToBattleMessage::class, 0, false) {}
        entity.on(RemoveFromBattleMessage::class, 0, false) {}
    }


    private fun showHitEffects(m: RaycastShellHitMessage) {
        val position = m.rayHit.position
        addExplosion(position)
        addHitMark(position)
        hitSound.setPosition(position)
        hitSound.play()
    }

    private fun addExplosion(position: Vector3) {
        // The provider and the effect both come from the world object pool rather than being
        // allocated per hit.
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position, 200f)
        val effect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // Random rotation angle in [0, 2*PI)
        effect.init(sfxData.explosionSize, sfxData.explosionSize, sfxData.explosionAnimation, positionProvider, random(6.2831855f))
        world.addGraphicEffect(effect)
    }

    private fun addHitMark(position: Vector3) {
        // The decal is oriented along the shell's flight direction at impact, not along a surface
        // normal, and gets a random spin.
        world.addDecal(position, raycastShell.flightDirection, 500f, sfxData.explosionMarkMaterial, RotationState.USE_RANDOM_ROTATION)
    }
}
