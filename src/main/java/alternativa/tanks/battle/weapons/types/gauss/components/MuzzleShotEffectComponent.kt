/*
 * Shows the muzzle flash and its light when the owning entity fires, unless the barrel pokes into
 * static geometry. init supplies the graphic effect and the light animation. initComponent fetches
 * the gun parameter calculator and subscribes to ShotMessage. On each shot, the segment from
 * barrel origin to muzzle is tested before both effects are added to the world. init must run
 * before the first ShotMessage, because the handler reads the lateinit fields that init sets.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.gauss.effects.GaussMuzzleEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation

class MuzzleShotEffectComponent : EntityComponent() {

    private lateinit var shotEffect: GraphicEffect
    private lateinit var shotLightAnimation: LightAnimation
    private lateinit var animatedLightEffect: AnimatedLightEffect
    private lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(gaussMuzzleEffect: GaussMuzzleEffect, primaryShotLightAnimation: LightAnimation) {
        shotEffect = gaussMuzzleEffect
        shotLightAnimation = primaryShotLightAnimation
        // The light effect gets its position through this callback, which copies the current
        // muzzle position, so the light follows the barrel while it plays.
        animatedLightEffect = AnimatedLightEffect(shotLightAnimation) { setLightPosition(this) }
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(ShotMessage::class, 0, false) { createMuzzleShotEffects() }
    }

    private fun createMuzzleShotEffects() {
        val barrelGlobalParams = gunParamsCalculator.getBarrelParams()
        val collidesWithStatic = barrelCollidesWithStatic(barrelGlobalParams)
        // A muzzle that sits inside static geometry gets neither the flash nor the light.
        if (!collidesWithStatic) {
            world.addGraphicEffect(shotEffect)
            world.addGraphicEffect(animatedLightEffect)
        }
    }

    private fun setLightPosition(position: Vector3) {
        val barrelGlobalParams = gunParamsCalculator.getBarrelParams()
        position.init(barrelGlobalParams.muzzlePosition)
    }

    private fun barrelCollidesWithStatic(gunParams: GlobalGunParams): Boolean {
        val muzzlePosition = gunParams.muzzlePosition
        val barrelOrigin = gunParams.barrelOrigin
        barrelVector.x = muzzlePosition.x - barrelOrigin.x
        barrelVector.y = muzzlePosition.y - barrelOrigin.y
        barrelVector.z = muzzlePosition.z - barrelOrigin.z
        // The ray starts at the barrel origin and runs along barrelVector, which spans exactly
        // from origin to muzzle.
        return world.collisionDetector.hasStaticHit(gunParams.barrelOrigin, barrelVector, 1f, 16)
    }

    companion object {
        /**
         * Scratch vector shared by every instance of the component; each collision check
         * overwrites it before use.
         */
        private val barrelVector = Vector3()
    }
}
