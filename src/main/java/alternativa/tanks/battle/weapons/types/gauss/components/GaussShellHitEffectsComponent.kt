/*
 * Shows the sight and sound of a Gauss shell's raycast hit. It reacts to RaycastShellHitMessage on
 * its entity and does three things at the hit point: it spawns a pooled animated explosion sprite,
 * lays a decal aligned with the shell's flight direction, and moves and plays one shared 3D sound.
 * init must supply the sfx data before initComponent runs, because the sound and textures are read
 * from it.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class GaussShellHitEffectsComponent : EntityComponent() {
    private lateinit var sfxData: GaussSfxData
    private lateinit var raycastShell: RaycastShell
    private lateinit var hitSound: Sound3D

    /**
     * Must be called before initComponent, since sfxData is lateinit and initComponent reads it to
     * create the hit sound.
     */
    fun init(sfxData: GaussSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        // One sound instance is created per component and reused, with its position set again on
        // every hit.
        hitSound = world.audio.createSound3D(sfxData.primaryHitSound)
        entity.on(RaycastShellHitMessage::class) {
            showHitEffects(it)
        }
        entity.on(AddToBattleMessage::class) {
        }
        entity.on(RemoveFromBattleMessage::class) {
        }
    }

    private fun showHitEffects(m: RaycastShellHitMessage) {
        val hitPoint = m.rayHit.position

        addExplosion(hitPoint)
        addHitMark(hitPoint)

        hitSound.setPosition(hitPoint)
        hitSound.play()
    }

    private fun addExplosion(point: Vector3) {
        // Both the position provider and the sprite come from the world's object pool rather than
        // being built for each hit.
        val staticObject3DPositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)

        staticObject3DPositionProvider.init(point, 2.0F * 100.0F)

        val explosionAnimation = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // Width and height are both 1000, and the last argument gives each explosion a random
        // angle from 0 up to one full turn in radians.
        explosionAnimation.init(10.0F * 100.0F, 10.0F * 100.0F, sfxData.explosionTextureAnimation, staticObject3DPositionProvider, random(6.2831855F))
        world.addGraphicEffect(explosionAnimation)
    }

    private fun addHitMark(point: Vector3) {
        // The decal is 500 in size and faces along the shell's flight direction, with random
        // rotation so repeated marks look different.
        world.addDecal(point, raycastShell.flightDirection, 5.0F * 100.0F, sfxData.primaryHitMarkerMaterial, RotationState.USE_RANDOM_ROTATION)
    }
}
