/*
 * Reports that a raycast shell hit something, together with the hit direction and the travelled
 * length. get refills a single cached instance and resets shellDestroyed to false so that handlers
 * can set it. hitMessage turns the report into a tank or static hit message, depending on
 * isTargetHit.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.EntityMessage

class RaycastShellHitMessage(var rayHit: RayHit, val hitDirection: Vector3, var trajectoryLength: Float, var shellDestroyed: Boolean) : EntityMessage, AutoCloseable {

    companion object {
        private val cached = RaycastShellHitMessage(RayHit(), Vector3(), 0F, false)

        operator fun get(rayHit: RayHit, hitDirection: Vector3, trajectoryLength: Float): RaycastShellHitMessage {
            // rayHit is stored by reference, while hitDirection is copied into the message's own
            // vector.
            cached.rayHit = rayHit
            cached.hitDirection.init(hitDirection)
            cached.trajectoryLength = trajectoryLength
            cached.shellDestroyed = false
            return cached
        }
    }

    /**
     * Computed on every read by delegating to the get of the chosen message type.
     */
    val hitMessage: HitMessage get() = if (rayHit.isTargetHit) {
        TankHitMessage.get(rayHit, hitDirection, trajectoryLength)
    } else {
        StaticHitMessage.get(rayHit, hitDirection, trajectoryLength)
    }


    override fun close() {
        // Replacing rayHit drops the reference to the caller's RayHit once handling ends.
        rayHit = RayHit()
    }
}
