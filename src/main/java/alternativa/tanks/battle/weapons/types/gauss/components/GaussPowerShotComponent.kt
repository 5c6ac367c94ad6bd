/*
 * Reacts to a Gauss power shot message in three ways: it pushes the shooter's own tank body back,
 * pushes the struck tank along the line from barrel to lock point, and sends a splash explosion to
 * the other tanks. initComponent fetches GunParamsCalculator from the same entity and registers
 * the handler, and that handler reads gaussCC and the splash params, so init must have been called
 * before any power shot message arrives.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC
import kotlin.math.sqrt

/**
 * The gun params calculator is looked up in initComponent, while the Gauss config and splash
 * params arrive through init.
 */
class GaussPowerShotComponent : EntityComponent() {

    companion object {
        /**
         * This scratch vector is shared by every instance and overwritten on each shot, so it is
         * cloned before being put into a message.
         */
        val direction = Vector3()
    }

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var gaussCC: GaussCC
    private lateinit var secondarySplashParams: SplashParams

    fun init(gaussCC: GaussCC, secondarySplashParams: SplashParams) {
        this.gaussCC = gaussCC
        this.secondarySplashParams = secondarySplashParams
    }

    override fun initComponent() {
        this.gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(GaussPowerShotMessage::class, 0, false) { onPowerShot(it) }
    }

    private fun onPowerShot(message: GaussPowerShotMessage) {
        val gunParams = gunParamsCalculator.getBarrelParams(0)
        val body = entity.getComponent(TankPhysicsComponent::class).tankBody.body

        // The kickback is passed negated at the barrel origin, so the force points against the
        // shooter's own barrel direction.
        body.addWorldForce(gunParams.barrelOrigin, gunParams.direction, -gaussCC.aimedShotKickback)

        // Unit direction from the barrel origin to the lock point; a zero vector falls back to the X axis
        val globalLockPoint = message.globalLockPoint
        val barrelOrigin = gunParams.barrelOrigin
        direction.x = globalLockPoint.x - barrelOrigin.x
        direction.y = globalLockPoint.y - barrelOrigin.y
        direction.z = globalLockPoint.z - barrelOrigin.z
        val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        if (lengthSquared == 0f) {
            direction.x = 1f
        } else {
            // For example, a lock point 300 along X and 400 along Y from the barrel origin gives
            // length 500, so the direction becomes (0.6, 0.8, 0).
            val inverseLength = 1f / sqrt(lengthSquared)
            direction.x = direction.x * inverseLength
            direction.y = direction.y * inverseLength
            direction.z = direction.z * inverseLength
        }

        val targetEntity = message.target
        // The lock point is cloned as well, so the message does not hold the message's own vector.
        targetEntity.send(ApplyForceMessage[message.globalLockPoint.clone(), direction.clone(), gaussCC.aimedShotImpact])

        applySplashImpact(message.target, message.globalLockPoint)
    }

    private fun applySplashImpact(target: BattleEntity, globalHitPoint: Vector3) {
        // One message object with factor 1 is built once and sent to each tank it reaches.
        val splashMessage = SplashExplosionMessage[globalHitPoint, secondarySplashParams, 1f]
        for (tankBodyCollision in world.collisionDetector.getTankBodies()) {
            val body = tankBodyCollision.body
            // The struck tank is skipped because it already received the direct impact above, and
            // bodies are compared by reference.
            if (body != target.tankBody) {
                (body.tank as BattleEntity).send(splashMessage)
            }
        }
    }
}
