/*
 * Turns each real shot into one instant targeting pass: for the shot's barrel it takes the barrel
 * parameters, lets the targeting system fill a result, and sends one message per shot (a tank hit,
 * a static hit or a miss). The result object sits in the companion, so every instance shares it,
 * and it is cleared after each shot.
 */
package alternativa.tanks.battle.weapons.projectile

import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.MissMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class SingleShotInstantHitModule : EntityComponent() {

    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var targetingSystem: TargetingSystem

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        targetingSystem = entity.getComponent(TargetingSystem::class)
        // Both components are looked up once here, so doRealShot relies on initComponent having
        // run first.
        entity.on(RealShotMessage::class, 0, false) { doRealShot(it) }
    }


    private fun doRealShot(m: RealShotMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)
        targetingSystem.target(barrelParams, targetingResult)
        if (targetingResult.hasAnyHit()) {
            val singleHit = targetingResult.singleHit
            // A hit that is not on a target counts as a static surface hit.
            if (singleHit.isTargetHit) {
                entity.send(TankHitMessage[singleHit, targetingResult.direction])
            } else {
                entity.send(StaticHitMessage[singleHit, targetingResult.direction])
            }
        } else {
            entity.send(MissMessage)
        }
        // Clearing here leaves the shared result empty for the next shot of any instance.
        targetingResult.clear()
    }

    companion object {
        private val targetingResult = TargetingResult()
    }
}
