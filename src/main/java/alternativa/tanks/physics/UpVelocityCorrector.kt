/*
 * Limits how fast a tank body may move along its up axis after each physics step, with a higher
 * limit during a hopper jump. While the tank is in battle, the component is registered as a
 * post-physics controller at Int.MIN_VALUE priority. Between steps it sums scaled
 * ApplyForceMessage forces, and it records the jump start from HopperJumpMessage. Each update
 * projects the velocity and the summed force onto the up axis, removes the excess velocity, and
 * then clears the sum. initComponent must run first because it sets tankBody.
 */
package alternativa.tanks.physics

import alternativa.math.Vector3
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperJumpMessage
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class UpVelocityCorrector : EntityComponent(), PostPhysicsController {
    private var additionForcesSum = Vector3()
    private lateinit var tankBody: TankBody
    private var jumpTime = 0
    private var allowedJumpDuration = 0f

    override fun initComponent() {
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addPostPhysicsController(this, Int.MIN_VALUE)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removePostPhysicsController(this)
        }
        entity.on(ApplyForceMessage::class, 0, false) {
            val worldForceVector = it.worldForceVector
            val scale = it.scale
            additionForcesSum.x = additionForcesSum.x + worldForceVector.x * scale
            additionForcesSum.y = additionForcesSum.y + worldForceVector.y * scale
            additionForcesSum.z = additionForcesSum.z + scale * worldForceVector.z
        }
        entity.on(HopperJumpMessage::class, 0, false) {
            jumpTime = world.gameTime
        }
        // Weaker gravity lengthens the jump
        allowedJumpDuration = NOMINAL_JUMP_TIME_MS + 7 * (1000f - world.gravity)
    }

    /**
     * The jump window is measured in world.gameTime units. With gravity 1000 it lasts 2500, and
     * with gravity 800 it lasts 2500 + 7·200 = 3900.
     */
    private val jumpActive: Boolean get() = world.gameTime < jumpTime + allowedJumpDuration
    private val maxUpVelocity: Float get() = if (jumpActive) MAX_UP_JUMP_VELOCITY else MAX_UP_VELOCITY

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        val body = tankBody.body
        val velocity = body.state.velocity
        // upAxis is a companion scratch vector shared by all instances and rewritten on each call.
        body.state.orientation.getZAxis(upAxis)
        var projVelocity = velocity.x * upAxis.x + velocity.y * upAxis.y + velocity.z * upAxis.z
        // The axis is never flipped during a jump. For example, with upAxis.z 0.05 and a
        // projection of -300, the axis flips, the projection becomes 300, and the velocity is then
        // cut to 200.
        if (!jumpActive && (upAxis.z < -0.1f || (upAxis.z < 0.1f && projVelocity < 0f))) {
            // Reverse the up axis for upside-down tanks and for tilted tanks moving down along it
            projVelocity = -projVelocity
            upAxis.reverse()
        }
        val maxUpVelocity = maxUpVelocity
        val forceProjection =
            additionForcesSum.x * upAxis.x + additionForcesSum.y * upAxis.y + additionForcesSum.z * upAxis.z
        // The accumulated force becomes an acceleration through invMass, scaled by 0.033f. For
        // example, a projection of 10000 with invMass 0.01 gives 3.3, which is below 200, so it is
        // zeroed and the limit stays at maxUpVelocity. Only larger forces raise the limit.
        var forceAccelerationError = (forceProjection * tankBody.body.invMass) * 0.033f
        if (forceAccelerationError < maxUpVelocity) {
            forceAccelerationError = 0f
        }
        val limitUpVelocity = Math.max(forceAccelerationError, maxUpVelocity)
        if (projVelocity > limitUpVelocity) {
            val excess = projVelocity - limitUpVelocity
            velocity.x = velocity.x - upAxis.x * excess
            velocity.y = velocity.y - upAxis.y * excess
            velocity.z = velocity.z - excess * upAxis.z
        }
        // Clearing the sum makes forces count for one step only; without it they would keep
        // raising the limit.
        additionForcesSum.init()
    }

    companion object {
        private const val NOMINAL_JUMP_TIME_MS = 2500
        private const val MAX_UP_VELOCITY = 200f
        private const val MAX_UP_JUMP_VELOCITY = 1500f
        private val upAxis = Vector3()
    }
}
