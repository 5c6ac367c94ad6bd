/*
 * Turns each TerminatorPrimaryShotMessage into hit and shot messages on the entity. For the
 * message's barrel it fetches the gun parameters, runs the entity's TargetingSystem and copies the
 * outcome into a reused RailgunShotResult. Tank hits are sent first, in hit order, followed by an
 * optional static hit, a full state correction, a ShotMessage and a
 * TerminatorPrimaryResultShotMessage carrying the result. At the end the result and the hit-point
 * list are cleared, so the next shot starts empty.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryResultShotMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class TerminatorLocalShootingModule : EntityComponent() {
    /**
     * These objects are reused for every shot rather than allocated per shot; onShot empties them
     * before it returns.
     */
    private val shotResult = RailgunShotResult()
    private val targetingResult = TargetingResult()
    private val targetsHitPoints = ArrayList<Vector3>()
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var targetingSystem: TargetingSystem
    private val tankHitMessage: TankHitMessage = TankHitMessage()

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        targetingSystem = entity.getComponent(TargetingSystem::class)
        entity.on(TerminatorPrimaryShotMessage::class, 0, false, ::onShot)
    }

    private fun onShot(m: TerminatorPrimaryShotMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex.toByte())

        targetingSystem.target(barrelParams, targetingResult)
        shotResult.setFromTargetingResult(targetingResult)

        // Cleared right after copying, so this shared object carries nothing into the next
        // targeting call.
        targetingResult.clear()

        // Each target is paired with the hit point at the same index, and its distance is measured
        // from the barrel origin. The last argument is the 1-based order, so with two pierced
        // tanks the messages carry 1 and 2. The same TankHitMessage instance is re-initialised for
        // each target.
        for (i in 0 until shotResult.targets.size) {
            val body = shotResult.targets[i]
            val targetHitPoint = shotResult.targetsHitPoints[i]
            val distance = targetHitPoint.distance(barrelParams.barrelOrigin)
            tankHitMessage.init(targetHitPoint, shotResult.shotDirection, distance, body, i + 1)
            entity.send(tankHitMessage)
            targetsHitPoints.add(targetHitPoint)
        }
        if (shotResult.hasStaticHit) {
            val distance = shotResult.staticHitPoint.distance(barrelParams.barrelOrigin)
            entity.send(
                    StaticHitMessage.get(shotResult.staticHitPoint, shotResult.shotDirection, distance)
            )
        }
        // correction message is sent with each shot
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(m.barrelIndex.toByte()))
        // The message holds shotResult itself, not a copy, and that object is cleared on the line
        // after send returns.
        val message = TerminatorPrimaryResultShotMessage(shotResult, m.barrelIndex)
        entity.send(message)
        shotResult.clear()
        targetsHitPoints.clear()
    }
}
