/*
 * Pushes a tank away from splash explosions sent to its entity. Each SplashExplosionMessage is
 * checked against the splash radius, then up to three rays are cast from points on the tank toward
 * the blast. If the check passes, an ApplyForceMessage is sent along the direction from the blast
 * to the tank. The handler is switched off while the client state is SEMI_ACTIVE. Scratch vectors
 * and the ray hit are held in the companion object and shared by every instance.
 */
package alternativa.tanks.battle.tanks.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.SignalBinding
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody
import kotlin.math.sqrt

class SplashImpactApplier : EntityComponent() {
    private lateinit var spashExplosionBinding: SignalBinding
    private lateinit var tankBody: TankBody

    override fun initComponent() {
        tankBody =
            (entity
                .getComponent(TankBodyComponent::class))
                .tankBody
        spashExplosionBinding =
            entity.on(SplashExplosionMessage::class, handler = this::applyForce)
        entity.on(ClientTankStateMessage::class) { m: ClientTankStateMessage ->
            spashExplosionBinding.active = m.state !== ClientTankState.SEMI_ACTIVE
        }
    }

    private fun applyForce(e: SplashExplosionMessage) {
        val body = tankBody.body
        val splashParams = e.splashParams
        val explosionPosition = e.explosionPosition
        val position = body.state.position
        vectorToTarget.x = position.x - explosionPosition.x
        vectorToTarget.y = position.y - explosionPosition.y
        vectorToTarget.z = position.z - explosionPosition.z
        val dist = vectorToTarget.length()
        // Written as a negated <= so that a NaN distance also returns early.
        if (!(dist <= splashParams.getSplashRadius())) {
            return
        }

        // Force is applied only when the explosion has a clear line to the tank
        if (!isTankOccluded(explosionPosition)) {
            return
        }

        forceDirection.init(vectorToTarget)
        val sqrMagnitude =
            forceDirection.x * forceDirection.x + forceDirection.y * forceDirection.y + forceDirection.z * forceDirection.z
        // An explosion exactly at the body position gives no direction, so the force falls back to
        // (1, 0, 0).
        if (sqrMagnitude == 0f) {
            forceDirection.x = 1f
        } else {
            val factor = 1f / sqrt(sqrMagnitude.toDouble()).toFloat()
            forceDirection.x *= factor
            forceDirection.y *= factor
            forceDirection.z *= factor
        }

        // The magnitude is the splash falloff at this distance, scaled by the message's impact
        // coefficient.
        val impactForce = splashParams.getImpactForce(dist)
        val message =
            ApplyForceMessage.get(body.state.position, forceDirection, e.impactCoeff * impactForce)
        entity.send(message)
    }

    private fun isTankOccluded(origin: Vector3): Boolean {
        val body = tankBody.body
        val tankCollisionBox = tankBody.tankCollisionBox
        // Sample points sit at the centre and at three quarters of the box half-size either way
        // along local y. One clear ray is enough to return true.
        val top = tankCollisionBox.hs.y * 0.75f
        return isPointOccluded(origin, body, 0f) ||
                isPointOccluded(origin, body, -top) ||
                isPointOccluded(origin, body, top)
    }

    private fun isPointOccluded(origin: Vector3, tankBody: Body, localOffsetY: Float): Boolean {
        position.init(0f, localOffsetY, 0f)
        position.transform(tankBody.baseMatrix)
        position.add(tankBody.state.position)
        vector.x = origin.x - position.x
        vector.y = origin.y - position.y
        vector.z = origin.z - position.z
        val collisionDetector = world.collisionDetector
        // The ray runs from the sample point toward the explosion but stops 3 units short. For a
        // 30-unit vector, 1 - 3/30 = 0.9 covers 27 units, so geometry right at the blast does not
        // block it.
        val unoccluded = !collisionDetector.raycastStatic(
            position,
            vector,
            1 - 3 / vector.length(),
            16,
            rayHit
        )
        // The shared hit is cleared before the next cast.
        rayHit.clear()
        return unoccluded
    }

    companion object {
        private val vectorToTarget = Vector3(0f, 0f, 0f)
        private val position = Vector3(0f, 0f, 0f)
        private val vector = Vector3(0f, 0f, 0f)
        private val forceDirection = Vector3(0f, 0f, 0f)
        private val rayHit = RayHit()
    }
}
