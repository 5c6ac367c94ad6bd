/*
 * Carries a shell's launch parameters, such as the speed and range that the movement component
 * reads, to its entity components. get refills one shared instance, so each call overwrites the
 * previous message, and a caller must finish with it before calling get again. close drops the
 * shooter body reference.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.entity.EntityMessage

class InitShellMessage(
        var shellId: Int,
        val barrelOrigin: Vector3,
        val muzzlePosition: Vector3,
        val direction: Vector3,
        var speed: Float,
        var maxDistance: Float,
        var radius: Float,
        var shooterBody: Body?) : EntityMessage, AutoCloseable {

    companion object {
        /**
         * This is the shared instance that every get call overwrites and returns.
         */
        private val cached = InitShellMessage(0, Vector3(), Vector3(), Vector3(), 0F, 0F, 1F, null)
        fun get(shellId: Int,
                barrelOrigin: Vector3,
                muzzlePosition: Vector3,
                direction: Vector3,
                speed: Float,
                maxDistance: Float,
                radius: Float,
                shooterBody: Body): InitShellMessage {
            cached.shellId = shellId
            cached.barrelOrigin.init(barrelOrigin)
            cached.muzzlePosition.init(muzzlePosition)
            cached.direction.init(direction)
            cached.speed = speed
            cached.maxDistance = maxDistance
            cached.radius = radius
            cached.shooterBody = shooterBody
            return cached
        }
    }

    override fun close() {
        // Clearing shooterBody stops the shared instance from keeping the body after use.
        shooterBody = null
    }
}
