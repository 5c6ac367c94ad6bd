/*
 * Moves a shell along a straight line at constant speed until it has used up a maximum distance.
 * InitShellMessage supplies the speed and the range. setActualState stores the confirmed position,
 * direction and travelled length. getExpectedState then projects the next step forward from that
 * stored state.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent

class UniformStraightLineMovement : EntityComponent(), RaycastShellMovement {

    private var maxDistance: Float = 0F
    private var speed: Float = 0F

    private val position: Vector3 = Vector3()
    private val direction: Vector3 = Vector3()
    private var distance: Float = 0F

    override fun initComponent() {
        entity.on(InitShellMessage::class) {
            maxDistance = it.maxDistance
            speed = it.speed
        }
    }

    override fun getExpectedState(dt: Float, nextPosition: Vector3, nextDirection: Vector3): Float {
        // When less than one unit of range remains, the range counts as spent and -1 signals that
        // no further step is produced.
        if (maxDistance - distance < 1F) return -1F
        // The step is capped by the remaining range: speed 50 and dt 0.2 give 10, but with
        // maxDistance 100 and distance 95 the step becomes 5.
        val actualDistance = (speed * dt).coerceAtMost(maxDistance - distance)
        val vector = nextPosition.init(position)
        vector.x += direction.x * actualDistance
        vector.y += direction.y * actualDistance
        vector.z += direction.z * actualDistance
        nextDirection.init(direction)
        return actualDistance
    }

    override fun setActualState(position: Vector3, direction: Vector3, trajectoryLength: Float) {
        this.position.init(position)
        this.direction.init(direction)
        // distance advances only here, so getExpectedState keeps returning the same step until a
        // state is confirmed.
        distance = trajectoryLength
    }
}
