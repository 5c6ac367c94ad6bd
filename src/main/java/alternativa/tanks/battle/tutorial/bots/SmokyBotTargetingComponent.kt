/*
 * Tells a bot whether its weapon may fire now and whether a shot would hit a target. Both checks
 * send an IsShotAllowedMessage stamped with the current game time to the entity. canHitTarget then
 * computes barrel parameters and runs the targeting system. initComponent must run first to fetch
 * the targeting system and the gun params calculator.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.IsAllowedMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class SmokyBotTargetingComponent : EntityComponent() {

    private lateinit var targetingSystem: TargetingSystem
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private val targetingResult = TargetingResult()

    override fun initComponent() {
        targetingSystem = entity.getComponent(TargetingSystem::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
    }

    fun canShoot() = IsShotAllowedMessage.get(world.gameTime).send(entity).allowed

    fun canHitTarget(): Boolean {
        val message = IsShotAllowedMessage.get(world.gameTime)
        entity.send(message)
        // Targeting is skipped when shooting is not allowed.
        if (!message.allowed) {
            return false
        }
        val params = gunParamsCalculator.getBarrelParams()
        // Writes into the single result object this component owns, so each call overwrites the
        // previous result.
        targetingSystem.target(params, targetingResult)
        return targetingResult.use { it.hasTargetHit() }
    }

}
