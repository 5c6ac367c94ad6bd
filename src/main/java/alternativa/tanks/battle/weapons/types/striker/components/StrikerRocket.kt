/*
 * Moves a guided rocket one step at a time for a raycast shell. getExpectedState predicts the
 * rocket's position and direction after dt, and setActualState stores the state the caller settles
 * on and announces it with ShellStateUpdateMessage. Each step first turns the rocket along an arc
 * toward a locked point on an active tank, at a capped turn rate, then flies straight for the rest
 * of the step. Speed rises linearly from minSpeed to maxSpeed over accelerationTime, and travel
 * stops once the trajectory nears maxDistance.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.battle.weapons.types.striker.messages.InitGuidedRocketMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.messages.ExpireMessage
import kotlin.math.acos
import kotlin.math.sin
import kotlin.math.sqrt

class StrikerRocket : EntityComponent(), RaycastShellMovement {

    private var minSpeed = 0f
    private var maxSpeed = 0f
    private var accelerationTime = 0f
    /**
     * angularSpeed is in radians per unit of time, since getExpectedState divides an acos angle by
     * it.
     */
    private var angularSpeed = 0f

    /**
     * distance is the trajectory length reported by setActualState, so maxDistance - distance is
     * the range left for each step.
     */
    private var maxDistance = 0f
    private var distance = 0f

    /**
     * This lock point is in the target's local frame. It is turned into world space on each step,
     * so the rocket follows the target as it moves and rotates.
     */
    private val localTargetPoint = Vector3()
    private var target: BattleEntity? = null
    /**
     * flightTime advances by the full dt on every predicted step and picks the point on the speed
     * ramp.
     */
    private var flightTime = 0f

    /**
     * Every prediction starts from these values, so the rocket only advances once setActualState
     * is called.
     */
    val position = Vector3()
    val direction = Vector3()

    fun init(minSpeed: Float, maxSpeed: Float, accelerationTime: Float, angularSpeed: Float) {
        this.minSpeed = minSpeed
        this.maxSpeed = maxSpeed
        this.accelerationTime = accelerationTime
        this.angularSpeed = angularSpeed
    }

    override fun initComponent() {
        // A new shell resets range, length and time, so a reused component starts the ramp from
        // minSpeed again.
        entity.on<InitShellMessage> {
            maxDistance = it.maxDistance
            distance = 0f
            flightTime = 0f
        }

        entity.on<InitGuidedRocketMessage> {
            target = it.target
            localTargetPoint.init(it.localLockPoint)
        }

        entity.on<RemoveFromBattleMessage> {
            target = null
        }

        // The hit is forwarded to this entity and the shell is marked destroyed.
        entity.on<RaycastShellHitMessage>(0, false, ::onHit)

        // Expiry becomes a self-destruct, which StrikerRocketExplosionEffects answers with an
        // explosion at the current position.
        entity.on<ExpireMessage> {
            entity.send(SelfDestructMessage)
        }
    }

    private fun onHit(m: RaycastShellHitMessage) {
        entity.send(m.hitMessage)
        m.shellDestroyed = true
    }

    override fun setActualState(position: Vector3, direction: Vector3, trajectoryLength: Float) {
        this.position.init(position)
        this.direction.init(direction)
        this.distance = trajectoryLength

        entity.send(ShellStateUpdateMessage)
    }

    override fun getExpectedState(dt: Float, nextPosition: Vector3, nextDirection: Vector3): Float {
        var freeDistance = maxDistance - distance

        // With less than one unit of range left, the method returns -1 in place of a distance and
        // writes no next state.
        if (freeDistance < 1) {
            return -1f
        }

        nextPosition.init(position)
        nextDirection.init(direction)

        var directionDuration = 0f
        var traveledDistance1 = 0f
        var traveledDistance2 = 0f

        // Without a target, or with one that is no longer an active tank, the whole step is
        // straight flight. An invalid target is dropped for good.
        target?.let {
            if (isValidTarget(it)) {
                (it.getComponent<TankBodyComponent>().body).localToGlobal(localTargetPoint, globalTargetPoint)

                toTarget.apply {
                    x = globalTargetPoint.x - position.x
                    y = globalTargetPoint.y - position.y
                    z = globalTargetPoint.z - position.z

                    // If the target point coincides with the rocket, a unit x vector stands in so
                    // the math below stays finite.
                    val lengthSqr = x * x + y * y + z * z
                    if (lengthSqr == 0f) {
                        x = 1f
                    } else {
                        val invLength = 1 / sqrt(lengthSqr)
                        x *= invLength
                        y *= invLength
                        z *= invLength
                    }
                }

                val dot = toTarget.x * direction.x + toTarget.y * direction.y + toTarget.z * direction.z
                // Directions within about 2.6 degrees (acos 0.999) count as aligned, and no turn
                // is made.
                if (dot < 0.999f) {
                    // Turn time is the angle over angularSpeed, capped at dt. For example, 1
                    // radian at 2 radians per second needs 0.5, so with dt 0.1 the turn lasts 0.1
                    // and covers 0.2 radians.
                    directionDuration = (acos(dot.coerceAtLeast(-1f)) / angularSpeed).coerceAtMost(dt)
                    var angle = directionDuration * angularSpeed
                    traveledDistance1 = getDistance(flightTime, directionDuration)
                    // If the arc would pass the range limit, the angle shrinks in the same ratio
                    // as the arc. directionDuration becomes dt, so no straight part follows.
                    if (traveledDistance1 >= freeDistance) {
                        angle *= freeDistance / traveledDistance1
                        traveledDistance1 = freeDistance
                        directionDuration = dt
                        freeDistance = 0f
                    } else {
                        freeDistance -= traveledDistance1
                    }

                    // Chord length of the turning arc
                    val dx = sin(angle / 2) * traveledDistance1 / (angle / 2)

                    // The axis is direction × toTarget, so rotating about it turns toward the
                    // target. When the two are exactly opposite, the product is zero and the x
                    // axis is used.
                    rotationAxis.apply {
                        x = direction.y * toTarget.z - direction.z * toTarget.y
                        y = direction.z * toTarget.x - direction.x * toTarget.z
                        z = direction.x * toTarget.y - direction.y * toTarget.x

                        val axisLenSqr = x * x + y * y + z * z
                        if (axisLenSqr == 0f) {
                            x = 1f
                        } else {
                            val invLength = 1 / sqrt(axisLenSqr)
                            x *= invLength
                            y *= invLength
                            z *= invLength
                        }
                    }

                    // A chord points halfway between the arc's start and end directions. So the
                    // code rotates by half the angle, moves along the chord, then rotates by the
                    // other half. For an arc of 10 units over π/2, the chord is 10·sin(π/4)/(π/4)
                    // ≈ 9.0.
                    rotationMatrix.init(rotationAxis, angle / 2)
                    nextDirection.transform(rotationMatrix)
                    nextPosition.x += nextDirection.x * dx
                    nextPosition.y += nextDirection.y * dx
                    nextPosition.z += nextDirection.z * dx
                    nextDirection.transform(rotationMatrix)
                }
            } else {
                target = null
            }
        }

        // The straight part starts on the speed ramp where the turn ended and is clipped to the
        // range left.
        val straightFlightDuration = dt - directionDuration
        if (straightFlightDuration > 0) {
            traveledDistance2 = getDistance(flightTime + directionDuration, straightFlightDuration).coerceAtMost(freeDistance)
            nextPosition.x += nextDirection.x * traveledDistance2
            nextPosition.y += nextDirection.y * traveledDistance2
            nextPosition.z += nextDirection.z * traveledDistance2
        }

        flightTime += dt

        // The result is the path length along the arc plus the straight part, not the distance
        // between the start and end points.
        return traveledDistance1 + traveledDistance2
    }

    /**
     * The span is split at accelerationTime when it crosses it. For example, minSpeed 10, maxSpeed
     * 30, accelerationTime 2, beginTime 1 and dt 2 give acceleration 10 and a start speed of 20.
     * That is 25 units while accelerating plus 30 at full speed, 55 in all.
     */
    fun getDistance(beginTime: Float, dt: Float): Float {
        // With accelerationTime 0, any beginTime of 0 or more takes this branch, so the division
        // below is not reached.
        if (beginTime >= accelerationTime) {
            return maxSpeed * dt
        } else {
            val speedDelta = maxSpeed - minSpeed
            val rocketAcceleration = speedDelta / accelerationTime

            val beginSpeed = minSpeed + rocketAcceleration * beginTime
            val endMovementTime = beginTime + dt
            return if (endMovementTime <= accelerationTime) {
                getDistanceForAcceleratedMovement(beginSpeed, rocketAcceleration, dt)
            } else {
                val accelerationDuration = accelerationTime - beginTime
                getDistanceForAcceleratedMovement(beginSpeed, rocketAcceleration, accelerationDuration) +
                        maxSpeed * (dt - accelerationDuration)
            }
        }
    }

    private fun isValidTarget(target: BattleEntity): Boolean {
        // An entity without a TankComponent yields null and so counts as invalid.
        return target.getComponentOrNull<TankComponent>()?.state == ClientTankState.ACTIVE
    }

    private fun getDistanceForAcceleratedMovement(startSpeed: Float, acceleration: Float, dt: Float): Float {
        // Under uniform acceleration, the average speed over the span times its length gives the
        // distance.
        return (startSpeed + acceleration * 0.5f * dt) * dt
    }

    /**
     * These scratch objects are shared by every StrikerRocket and hold values only within one
     * getExpectedState call.
     */
    companion object {
        private val globalTargetPoint = Vector3()
        private val toTarget = Vector3()
        private val rotationAxis = Vector3()
        private val rotationMatrix = Matrix3()
    }
}
