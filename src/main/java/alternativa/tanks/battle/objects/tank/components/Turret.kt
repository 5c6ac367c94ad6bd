/*
 * Drives a tank turret's yaw relative to the hull and gives a smoothed, world-space view of it for
 * rendering. Callers set a control mode and input through setControlState. Locks can override that
 * with a stopped rotation and restore it on release. After each physics step,
 * runAfterPhysicsUpdate advances direction and rotationSpeed under the active SpeedProfile and
 * keeps the previous angle. interpolatePhysicsState blends the previous and current angles and
 * adds a spring offset that absorbs jumps from setRemoteDirection. init must run before the first
 * physics update or reset, and initComponent fetches the hull and physics components used for
 * world conversions.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.utils.DampedSpring
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

class Turret : EntityComponent(), WeaponSpeedProfile, PostPhysicsController, PhysicsInterpolator, WeaponDirectionController, WeaponMount, TickFunction {

    override val tickGroup = TickGroup.BEFORE_PHYSICS

    override lateinit var primarySpeedProfile: SpeedProfile
        private set

    private lateinit var currentSpeedProfile: SpeedProfile

    /**
     * Local yaw, wrapped by clampAngle on every assignment, so sums like direction + rotationSpeed
     * * dt may leave the range before being stored.
     */
    var direction: Float = 0.toFloat()
        set(value) {
            field = clampAngle(value)
        }
    /**
     * Render-side angle written by interpolatePhysicsState; setRemoteDirection also measures its
     * jump from this value.
     */
    var interpolatedDirection: Float = 0.toFloat()
        set(value) {
            field = clampAngle(value)
        }

    override val turretDirection: Float
        get() = direction
    override val interpolatedTurretDirection: Float
        get() = interpolatedDirection

    /**
     * Elevation is not interpolated: setting it copies the same value into
     * interpolatedBarrelElevation at once.
     */
    override var barrelElevation = 0f
        set(elevation) {
            field = elevation
            interpolatedBarrelElevation = elevation
        }
    override var interpolatedBarrelElevation = 0f
        private set

    override val isMoving: Boolean
        get() = rotationSpeed != 0f

    /**
     * Index into speedFractions. The setter clamps to 0..ROTATION_SPEED_COUNT, so 7 becomes 3
     * (full speed) and -1 becomes 0 (target speed zero).
     */
    private var rotationSpeedNumber: Int = 3
        set(value) {
            field = Math.max(0, Math.min(ROTATION_SPEED_COUNT, value))
        }

    /**
     * Last requested input, kept while locked so the lock callback can reapply it;
     * realControlInput is what the update actually reads.
     */
    private var controlInput: Float = 0f
    var realControlInput: Float = 0f
        private set
    var rotationSpeed: Float = 0f
        private set
    private var maxRotationSpeed: Float = 0f
    private var prevTurretDirection: Float = 0.toFloat()
    /**
     * Input sign of the previous directional step; a change restarts rotationSpeed from zero.
     */
    private var prevRotationDirection: Float = 0.toFloat()

    /**
     * LockMask calls this with the new locked state: locked forces a zero rotation request, and
     * unlocked reapplies the stored controlType and controlInput.
     */
    private val locks: LockMask = LockMask { locked: Boolean ->
        if (locked) {
            setRealControlState(TurretControlType.ROTATION_DIRECTION, 0f)
        } else {
            setRealControlState(controlType, controlInput)
        }
    }
    private var controlType: TurretControlType = TurretControlType.ROTATION_DIRECTION
    var realControlType: TurretControlType = TurretControlType.ROTATION_DIRECTION
        private set

    /**
     * Holds an angle offset added to the interpolated direction; tick advances it every frame.
     */
    private val spring: DampedSpring = DampedSpring(12.0f)

    fun init(rotationAcceleration: Float, maxRotationSpeed: Float) {
        // Builds the profile that reset and setPrimarySpeedProfile later return to.
        primarySpeedProfile = SpeedProfile(maxRotationSpeed, rotationAcceleration, SimpleValueSmoother(0.3f, 10.0f))
        currentSpeedProfile = primarySpeedProfile
    }

    override fun initComponent() {
        tankPhysics = entity.getComponent<TankPhysicsComponent>(TankPhysicsComponent::class)
        tankBody = entity.getComponent<TankBodyComponent>(TankBodyComponent::class)
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
        // Answers direction queries with the physics angle, not the interpolated one.
        entity.on(GetTurretDirection::class, 0, false) { message: GetTurretDirection -> message.direction = direction }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addPostPhysicsController(this)
        world.addPhysicsInterpolator(this)
        world.addTickFunction(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        // Resets before unregistering, so a later re-add starts at angle zero with the primary
        // profile.
        reset()
        world.removePostPhysicsController(this)
        world.removePhysicsInterpolator(this)
        world.removeTickFunction(this)
    }

    override fun lock(mask: Int) = locks.lock(mask)

    override fun unlock(mask: Int) = locks.unlock(mask)

    fun setPrimarySpeedProfile() = setSpeedProfile(primarySpeedProfile)

    fun setSpeedProfile(profile: SpeedProfile) {
        currentSpeedProfile = profile
    }

    /**
     * The requested values are always stored, but the effective state changes only while no lock
     * is held; otherwise it waits for unlock.
     */
    fun setControlState(controlType: TurretControlType, controlInput: Float, rotationSpeedNumber: Int) {
        this.controlType = controlType
        this.controlInput = controlInput
        this.rotationSpeedNumber = rotationSpeedNumber
        if (!locks.isLocked) {
            setRealControlState(controlType, controlInput)
        }
    }

    fun setRemoteDirection(remoteDirection: Float) {
        // The offset between the shown angle and the new one goes into the spring. With
        // prevTurretDirection and direction both set to remoteDirection, the next interpolation
        // gives remoteDirection + spring.value. Before the spring moves, that equals the
        // previously shown angle, so the turret eases over instead of snapping.
        val delta = clampAngleDelta(interpolatedDirection, remoteDirection)
        spring.value = delta
        prevTurretDirection = remoteDirection
        direction = remoteDirection
    }

    /**
     * Targets local angle zero with the full speed fraction.
     */
    fun returnToDefaultDirection() = setControlState(TurretControlType.TARGET_ANGLE_LOCAL, 0f, 3)

    /**
     * Speed number 0 also makes the target speed zero, besides the zero input.
     */
    fun stopRotation() = setControlState(TurretControlType.ROTATION_DIRECTION, 0f, 0)

    private fun setRealControlState(controlType: TurretControlType, controlInput: Float) {
        realControlType = controlType
        realControlInput = controlInput
    }

    /**
     * Updates turret rotation according to the current control state
     *
     * @param deltaTimeSec time step in seconds
     */
    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        // The profile updates first, so this step's speed cap applies. prevTurretDirection is
        // captured before any change, so interpolation spans exactly this step.
        maxRotationSpeed = currentSpeedProfile.updateMaxSpeed(deltaTimeSec)
        prevTurretDirection = direction
        if (locks.isLocked) {
            rotationSpeed = 0f
        } else {
            when (realControlType) {
                TurretControlType.ROTATION_DIRECTION -> updateDirectionalRotation(deltaTimeSec)
                TurretControlType.TARGET_ANGLE_LOCAL -> rotateToLocalDirection(deltaTimeSec, realControlInput)
                // World targets are converted into hull space on every step, so the turret holds a
                // world heading while the hull turns.
                TurretControlType.TARGET_ANGLE_WORLD -> rotateToLocalDirection(deltaTimeSec, getLocalDirectionFromWorldDirection(controlInput))
            }
        }
    }

    /**
     * Rotates turret with specified direction
     *
     * @param dt time in seconds
     */
    private fun updateDirectionalRotation(dt: Float) {
        //Get direction value
        val rotationDirection = realControlInput
        if (rotationDirection == 0f) {
            //stop rotation
            rotationSpeed = 0f
        } else {
            // Reversing input drops the speed to zero at once instead of decelerating through it.
            if (prevRotationDirection != rotationDirection) {
                rotationSpeed = 0f
            }
            // The move uses the speed from before this step's acceleration. For example, with max
            // 2 rad/s, fraction 1, acceleration 4 rad/s² and dt 0.1, step one moves 0 and the
            // speed becomes 0.4; step two moves 0.04 and the speed becomes 0.8.
            direction = direction + rotationSpeed * dt
            //Modify current rotation speed
            rotationSpeed = calculateRotationSpeed(rotationSpeed, rotationDirection, dt)
        }
        //Save value of direction
        prevRotationDirection = rotationDirection
    }

    // Calculates rotation speed
    private fun calculateRotationSpeed(speed: Float, direction: Float, dt: Float): Float {
        // Example: maxRotationSpeed 2, rotationSpeedNumber 1 and direction -1 give a target of
        // -0.5 rad/s. The speed approaches it by at most acceleration * dt per call.
        val targetRotationSpeed = direction * (maxRotationSpeed * speedFractions[rotationSpeedNumber])
        return moveValueTowards(speed, targetRotationSpeed, currentSpeedProfile.acceleration * dt)
    }

    /**
     * Rotates turret to local direction
     * Changes values of direction and rotationSpeed
     *
     * @param dt              time in seconds
     * @param targetDirection local direction in radians
     */
    private fun rotateToLocalDirection(dt: Float, targetDirection: Float) {
        //Get remaining angle
        val deltaAngle = clampAngleDelta(targetDirection, direction)
        // ANGLE_EPSILON is π/360, half a degree; within it the turret snaps to the target and
        // stops.
        if (abs(deltaAngle) < ANGLE_EPSILON) {
            //Target reached, stop rotation
            direction = targetDirection
            rotationSpeed = 0f
        } else {

            //check if target is in opposite direction
            if (rotationSpeed * deltaAngle <= 0) rotationSpeed = 0f

            //Get actual rotation distance for this step
            val dAngle = rotationSpeed * dt
            //Change value
            direction = if (abs(dAngle) > abs(deltaAngle)) targetDirection else direction + dAngle
            //Change rotationSpeed
            val dv = sign(deltaAngle)
            // Earlier in this branch, a speed that points away from the target or is zero was
            // reset. A step longer than the remaining angle lands exactly on the target: 0.1 rad
            // left at 2 rad/s with dt 0.1 gives 0.2 rad, so direction becomes the target.
            // Acceleration then pushes toward the target's side.
            rotationSpeed = calculateRotationSpeed(rotationSpeed, dv, dt)
        }
    }

    /**
     * Transform world direction into local direction
     *
     * @param worldDirection world direction in radians
     * @return local direction in radians
     */
    private fun getLocalDirectionFromWorldDirection(worldDirection: Float): Float {
        // The result goes into the shared directionVector. For a pure rotation matrix,
        // transformTransposed with the base matrix applies the inverse rotation, taking the world
        // heading into hull space.
        BattleUtils.fillDirectionVector(directionVector, worldDirection)
        directionVector.transformTransposed(tankBody.body.baseMatrix)
        return BattleUtils.getDirectionAngle(directionVector)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // deltaMillis is converted to seconds; 0f is passed as the spring's second argument.
        spring.update(deltaMillis * 0.001f, 0f)
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        val deltaAngle = clampAngleDelta(direction, prevTurretDirection)
        // A coefficient of 0 gives the previous angle and 1 gives the current angle. The delta is
        // taken with clampAngleDelta, so a wrap across ±π is not blended the long way round.
        interpolatedDirection = clampAngle(prevTurretDirection + interpolationCoeff * deltaAngle + spring.value)
    }

    fun reset() {
        rotationSpeed = 0f
        prevTurretDirection = 0f
        direction = 0f
        interpolatedDirection = 0f
        currentSpeedProfile = primarySpeedProfile
        primarySpeedProfile.reset()
        spring.reset()
    }

    /**
     * Get turret direction in the world coordinates
     *
     * @return world direction in radians
     */

    val globalDirection: Float
        get() {

            val direction = interpolatedDirection.toDouble()
            // Angle θ maps to the vector (-sin θ, cos θ, 0), so 0 points along +Y; the final
            // atan2(-x, y) reverses the same mapping.
            dir.init(-sin(direction).toFloat(), cos(direction).toFloat(), 0.0f)

            val matrix: Matrix4 = tankPhysics.interpolatedMatrix

            val correction = abs(matrix.m22)
            // When |m22| falls below MAX_CORRECTION, the transform gets an extra rotation of 0.3 -
            // |m22| about the normalized up × Z axis. For example, m22 = 0.1 gives 0.2 rad, and
            // m22 = 0 gives the full 0.3.
            if (correction >= MAX_CORRECTION) {
                dir.transform3(matrix)
            } else {
                val alpha = MAX_CORRECTION - correction
                matrix.getUp(up)
                up.cross(Vector3.Z_AXIS)
                var sqLength = up.x * up.x + up.y * up.y + up.z * up.z
                // A zero cross product leaves up all zeros, so setting x alone yields the unit X
                // axis.
                if (sqLength == 0f) {
                    up.x = 1f
                } else {
                    sqLength = 1f / sqrt(sqLength.toDouble()).toFloat()
                    up.x *= sqLength
                    up.y *= sqLength
                    up.z *= sqLength
                }
                axisRotation.init(up, alpha)
                combinedMatrix.init(matrix)
                combinedMatrix.append(axisRotation)
                dir.transform(combinedMatrix)
            }

            return atan2((-dir.x).toDouble(), dir.y.toDouble()).toFloat()
        }

    private lateinit var tankBody: TankBodyComponent
    private lateinit var tankPhysics: TankPhysicsComponent

    /**
     * These scratch matrices and vectors are shared by every Turret instance. Their contents only
     * hold meaning within one call of globalDirection or getLocalDirectionFromWorldDirection.
     */
    companion object {
        @JvmField
        val ANGLE_EPSILON: Float = (PI / 360.0).toFloat()
        @JvmField
        val ROTATION_SPEED_COUNT: Int = 3

        /**
         * Indexed by rotationSpeedNumber 0..3 to scale maxRotationSpeed.
         */
        private val speedFractions = floatArrayOf(0f, 0.25f, 0.5f, 1f)
        private const val MAX_CORRECTION = 0.3f

        private val axisRotation = Matrix3()
        private val combinedMatrix = Matrix3()
        private val up = Vector3()
        private val dir = Vector3()

        private val directionVector = Vector3()
    }
}
