/*
 * Spawns the muzzle flash sprite and shot light for ordinary Shaft shots. An AimedShotMessage sets
 * a flag that makes the next ShotMessage skip the effects and clear the flag. This relies on the
 * aimed message arriving before its shot message. Both effects come from the world's object pool
 * and share one position provider, which follows the barrel every frame.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.tanks.sfx.AbstractObject3DPositionProvider
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect

class ShaftMuzzleEffects : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var sfxData: ShaftSFXData

    fun init(sfxData: ShaftSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        // The flag is consumed by the next shot only, so one aimed shot suppresses exactly one set
        // of effects.
        entity.on(AimedShotMessage::class) { wasAimedShot = true }
        entity.on(ShotMessage::class) { createEffects() }
    }

    private var wasAimedShot: Boolean = false

    private val muzzlePositionProvider = MuzzlePositionProvider()

    /**
     * An aimed shot returns before spawning anything, and the flag is reset for later shots.
     */
    private fun createEffects() {
        if (wasAimedShot) {
            wasAimedShot = false
            return
        }

        val spriteEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        spriteEffect.init(
                MUZZLE_FLASH_SIZE, MUZZLE_FLASH_SIZE, sfxData.muzzleFlashAnimation, muzzlePositionProvider,
                softAttenuation = 10f)

        world.addGraphicEffect(spriteEffect)

        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        lightEffect.init(muzzlePositionProvider, sfxData.shotLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    /**
     * Recomputes the position on each update, so the flash and light move with the turret instead
     * of staying where the shot happened.
     */
    private inner class MuzzlePositionProvider : AbstractObject3DPositionProvider() {
        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
            val gunParams = gunParamsCalculator.getBarrelParams(0)
            // Places the effects 10 units beyond the muzzle along the barrel direction.
            position.init(gunParams.muzzlePosition).apply {
                x += 10f * gunParams.direction.x
                y += 10f * gunParams.direction.y
                z += 10f * gunParams.direction.z
            }
            obj.setPosition(position)
        }
    }

    companion object {
        private const val MUZZLE_FLASH_SIZE = 200f
        /**
         * Scratch vector shared by all instances and overwritten on each update.
         */
        private val position = Vector3()
    }
}
