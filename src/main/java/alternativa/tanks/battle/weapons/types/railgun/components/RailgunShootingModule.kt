/*
 * On each RealShotMessage this reads the barrel parameters and runs the targeting system. It
 * copies the targeting result into a reused shot result, then sends a TankHitMessage per tank hit,
 * a StaticHitMessage if a static surface was hit, and finally a RailgunShotMessage with the whole
 * result. Every reused buffer is cleared at the end, so no shot carries data into the next.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

/**
 * Módulo de tiro: al recibir un disparo real busca los objetivos con el sistema de puntería
 * y envía los mensajes de impacto en tanques, de impacto estático y del disparo del railgun.
 */

class RailgunShootingModule : EntityComponent() {
    /**
     * Both are taken from the entity in initComponent, which must run before any RealShotMessage
     * arrives.
     */
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var targetingSystem: TargetingSystem

    /**
     * One instance serves every shot, and it is cleared only after RailgunShotMessage has been
     * sent.
     */
    private val shotResult = RailgunShotResult()

    private val targets = mutableListOf<Body>()
    private val targetsHitPoints = mutableListOf<Vector3>()

    // Reutilización de objetos.
    private val targetingResult = TargetingResult()

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        targetingSystem = entity.getComponent()
        entity.on<RealShotMessage> { shoot() }
    }

    private fun shoot() {
        val params = gunParamsCalculator.getBarrelParams()
        targetingSystem.target(params, targetingResult)
        shotResult.setFromTargetingResult(targetingResult)
        // Clearing right after the copy makes the next targeting call start from an empty result.
        targetingResult.clear()

        // Eventos de colisión con tanques.
        for (i in 0 until shotResult.targets.size) {
            val body = shotResult.targets[i]
            val hitPoint = shotResult.targetsHitPoints[i]
            // The distance runs from the barrel origin to the hit point: an origin at (0,0,0) and
            // a hit at (3,4,0) give 5.
            val distance = hitPoint.distance(params.barrelOrigin)
            // The index i passes along each target's position in the shot's target order.
            entity.send(TankHitMessage.get(hitPoint, shotResult.shotDirection, distance, body, i))
            targets += body
            targetsHitPoints += hitPoint
        }

        // Evento de colisión con static.
        if (shotResult.hasStaticHit) {
            val distance = shotResult.staticHitPoint.distance(params.barrelOrigin)
            entity.send(StaticHitMessage.get(shotResult.staticHitPoint, shotResult.shotDirection, distance))
        }

        entity.send(RailgunShotMessage.get(shotResult))
        shotResult.clear()
        targets.clear()
        targetsHitPoints.clear()
    }
}
