/*
 * Resolves an aimed shot when the entity receives ShootAimedMessage. shoot first sends the
 * state-correction, aimed-shot and generic shot messages. It then reads the ShaftTargetingSystem's
 * current hit point and target and reports the outcome as one of three messages: miss, static hit
 * or tank hit. The direction stored with a hit comes from the first barrel of the
 * GunParamsCalculator, adjusted by the ShaftAimingController's interpolated pitch. All three
 * collaborators are looked up in initComponent, so they must already be on the entity at that
 * point.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.shaft.AimedShotHit
import alternativa.tanks.battle.weapons.types.shaft.StaticHit
import alternativa.tanks.battle.weapons.types.shaft.TargetHit
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedMissMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedShotMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedStaticHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.ShootAimedMessage
import alternativa.tanks.entity.EntityComponent

class ShaftAimedShotModule : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shaftAimingController: ShaftAimingController
    private lateinit var shaftTargetingSystem: ShaftTargetingSystem

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        shaftAimingController = entity.getComponent(ShaftAimingController::class)
        shaftTargetingSystem = entity.getComponent(ShaftTargetingSystem::class)
        entity.on(ShootAimedMessage::class, 0, false, { message -> shoot(message.shotEnergy) })
    }

    private fun shoot(shotEnergy: Float) {
        // These three messages go out before the hit is evaluated, whatever the outcome.
        entity.send(FullStateCorrectionMessage)
        entity.send(AimedShotMessage)
        entity.send(ShotMessage.get(0))
        // A local copy is needed because Kotlin cannot smart-cast a property with a custom getter,
        // and it also avoids running the getter twice.
        val shotResult = shotResult
        if (shotResult == null) {
            onMiss()
        } else if (shotResult is StaticHit) {
            onStaticHit(shotResult)
        } else if (shotResult is TargetHit) {
            // Only the tank-hit path carries the shot energy.
            onTargetHit(shotEnergy, shotResult)
        }
    }

    private val shotResult: AimedShotHit?
        get() {
            var shotResult: AimedShotHit? = null
            // Without a hit point the result stays null, and shoot treats that as a miss.
            if (shaftTargetingSystem.hasHitPoint) {
                getBarrelDirection(barrelDirection)
                // The hit point is cloned so the result does not share the targeting system's
                // vector.
                val hitPoint = shaftTargetingSystem.hitPoint.clone()
                val target = shaftTargetingSystem.target
                // A hit point with no target counts as a hit on static geometry.
                if (target == null) {
                    shotResult = StaticHit(hitPoint, barrelDirection.clone())
                } else {
                    // barrelDirection is cloned because it lives in the companion and the next
                    // shot overwrites it.
                    shotResult = TargetHit(target, hitPoint, barrelDirection.clone())
                }
            }
            return shotResult
        }

    private fun getBarrelDirection(direction: Vector3) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        // The matrix is built from the barrel's elevation axis and the interpolated pitch. It is
        // then multiplied with the barrel direction row by row, and the product is written into
        // direction.
        matrix.init(barrelParams.elevationAxis, shaftAimingController.interpolatedBarrelPitch)
        direction.x = matrix.m00 * barrelParams.direction.x + matrix.m01 * barrelParams.direction.y + matrix.m02 * barrelParams.direction.z
        direction.y = matrix.m10 * barrelParams.direction.x + matrix.m11 * barrelParams.direction.y + matrix.m12 * barrelParams.direction.z
        direction.z = matrix.m20 * barrelParams.direction.x + matrix.m21 * barrelParams.direction.y + matrix.m22 * barrelParams.direction.z
    }

    private fun onMiss() {
        entity.send(AimedMissMessage)
    }

    private fun onStaticHit(shotResult: StaticHit) {
        entity.send(AimedStaticHitMessage(shotResult.hitPoint, shotResult.direction))
    }

    private fun onTargetHit(shotEnergy: Float, shotResult: TargetHit) {
        entity.send(AimedTankHitMessage(shotResult.hitPoint, shotResult.target, shotEnergy))
    }

    companion object {
        /**
         * Scratch objects shared by all instances; each result keeps a clone of barrelDirection,
         * so reusing it later is harmless.
         */
        private val barrelDirection = Vector3()
        private val matrix = Matrix3()
    }
}
