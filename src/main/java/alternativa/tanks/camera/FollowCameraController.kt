/*
 * Places a third-person camera behind and above a moving pivot and eases it there with damped
 * springs. A normalized pathPosition picks a point on a relative curve, and that point gives the
 * ideal elevation, polar distance and pitch. Each update smooths the pivot and the yaw lag first.
 * It then raycasts against static geometry to shorten the camera offset when something blocks it,
 * springs elevation, distance and pitch toward those targets, and writes cameraPosition and
 * cameraRotation, which callers copy out through the getters. Call reset before updating so the
 * springs start at the camera's real pose.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.math.equal
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.utils.DampedSpring
import alternativa.tanks.battle.utils.DampedSpring3D
import alternativa.tanks.entity.EntityComponent
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.tan

class FollowCameraController : EntityComponent() {
    /**
     * Target heading, wrapped by clampAngle on every write; the camera actually looks along
     * currentYaw, which trails it by yawDelta.
     */
    var yaw = 0f
        private set(value) {
            field = clampAngle(value)
        }

    /**
     * Clamped to 0..1, so 1.4 is stored as 1. Every write rebuilds the path-derived values through
     * updatePathPoint.
     */
    var pathPosition = 0.175f
        set(value) {
            field = value.coerceIn(0f, 1f)
            updatePathPoint()
        }

    private val path = FollowCameraRelativePath()

    private var pathPoint = FollowCameraRelativePath.PathPoint()

    private val targetPivotPosition = Vector3()

    private val pivotPosition = DampedSpring3D(10f)

    /**
     * Lag between yaw and the camera heading; updating it toward 0 makes the camera catch up with
     * yaw.
     */
    private val yawDelta = DampedSpring(8f, 1f, DIRECTION_EPSILON)

    private val elevation = DampedSpring(8f)

    private val polarDistance = DampedSpring(8f)

    private val absPitch = DampedSpring(8f)

    private val cameraPosition = Vector3()

    private val cameraRotation = Vector3()

    /**
     * This and the next three fields are derived in updatePathPoint; visibilityDistance changes
     * only when idealAbsPitch exceeds PITCH_CORRECTION_THRESHOLD.
     */
    private var idealAbsPitch = 0f

    private var pathPointElevation = 0f

    private var pathPointPolarDistance = 0f

    private var visibilityDistance = 0f

    /**
     * The initial pathPosition bypasses its setter, so derived values must be computed here before
     * the first update.
     */
    init {
        updatePathPoint()
    }

    override fun initComponent() {
        entity.on<SetSpawnPosition> {
            cameraPosition.init(it.position)
            cameraRotation.init(it.rotation)
        }
    }

    fun getCameraPosition(result: Vector3) {
        result.init(cameraPosition)
    }

    fun getCameraRotation(result: Vector3) {
        result.init(cameraRotation)
    }

    fun setPivotPosition(position: Vector3) {
        targetPivotPosition.init(position)
    }

    fun getCurrentPivotPosition(result: Vector3) {
        result.init(pivotPosition.value)
    }

    /**
     * Snaps every spring straight to its target, so the camera jumps to the resulting pose without
     * easing.
     */
    fun reset(position: Vector3, direction: Float) {
        targetPivotPosition.init(position)
        pivotPosition.reset(position)
        yaw = direction
        yawDelta.reset(0f)
        calculateRealPolarCoordinates(position, direction, polarCoords)
        elevation.reset(polarCoords.elevation)
        polarDistance.reset(polarCoords.distance)
        val absPitchAngle = getAbsolutePitchAngle(polarCoords.elevation, polarCoords.distance)
        absPitch.reset(absPitchAngle)
        calculateCameraTransform(position, direction, polarCoords.elevation, polarCoords.distance, -absPitchAngle)
    }

    /**
     * Stores in yawDelta the clampAngleDelta of the new yaw and the current camera heading, which
     * currentYaw subtracts from yaw.
     */
    fun initYaw(yaw: Float) {
        this.yaw = yaw
        val clampedAngle = clampAngle(cameraRotation.z)
        yawDelta.value = clampAngleDelta(this.yaw, clampedAngle)
    }

    /**
     * Adding to both leaves currentYaw unchanged at this instant; the spring then decays yawDelta
     * so the camera turns smoothly.
     */
    fun addYaw(delta: Float) {
        yawDelta.value += delta
        yaw += delta
    }

    private val currentYaw get() = clampAngle(yaw - yawDelta.value)

    // Large time steps are split into fixed sub-steps to keep the springs stable
    fun update(deltaSeconds: Float) {
        if (deltaSeconds <= MAX_TIME_DELTA) {
            internalUpdate(deltaSeconds)
        } else {
            // For example, 0.05 s runs two 0.02 s steps, then about 0.01 s for the remainder.
            val n = (deltaSeconds / MAX_TIME_DELTA).toInt()
            for (i in 0 until n) {
                internalUpdate(MAX_TIME_DELTA)
            }
            internalUpdate(deltaSeconds % MAX_TIME_DELTA)
        }
    }

    /**
     * The pivot is smoothed first because the obstruction raycasts start from the smoothed pivot
     * rather than the target.
     */
    private fun internalUpdate(deltaSeconds: Float) {
        pivotPosition.update(deltaSeconds, targetPivotPosition)
        yawDelta.update(deltaSeconds, 0f)
        val currentYaw = this.currentYaw
        calculateRealPolarCoordinates(pivotPosition.value, currentYaw, polarCoords)
        elevation.update(deltaSeconds, polarCoords.elevation)
        polarDistance.update(deltaSeconds, polarCoords.distance)
        val absPitchAngle = getAbsolutePitchAngle(polarCoords.elevation, polarCoords.distance)
        absPitch.update(deltaSeconds, absPitchAngle)
        calculateCameraTransform(pivotPosition.value, currentYaw, elevation.value, polarDistance.value, -absPitch.value)
    }

    /**
     * The ideal point lies pathPoint.distance behind along the heading, since (-sin, cos) points
     * forward, and pathPoint.height above. A hit pulls it back to the hit fraction. If that leaves
     * it lower than MIN_HEIGHT above the pivot, it is lifted by the shortfall, limited by an
     * upward raycast. Example: height 600 and collision time 0.2 give 120, so a lift of up to 30
     * is tried.
     */
    private fun calculateRealPolarCoordinates(pivot: Vector3, direction: Float, result: PolarCoordinates) {
        val distance = pathPoint.distance
        val height = pathPoint.height
        directionXY.init(-sin(direction), cos(direction), 0f)
        point.init(pivot)
        point.add(directionXY, -distance)
        point.add(Vector3.Z_AXIS, height)
        radiusVector.init(point)
        radiusVector.subtract(pivot)
        val collisionTime = getCollisionTime(pivot, radiusVector)
        if (collisionTime < 1) {
            point.init(pivot)
            point.add(radiusVector, collisionTime)
            val tmpHeight = height * collisionTime
            if (tmpHeight < MIN_HEIGHT) {
                val t = MIN_HEIGHT - tmpHeight
                point.add(Vector3.Z_AXIS, t * getCollisionTime(point, Vector3.Z_AXIS, t))
            }
            val tmpHorizontal = distance * collisionTime
            val tmpVertical = point.z - pivot.z
            result.distance = hypot(tmpHorizontal, tmpVertical)
            result.elevation = atan2(tmpVertical, tmpHorizontal)
        } else {
            // Unobstructed case: reuse the values precomputed from the path point.
            result.elevation = pathPointElevation
            result.distance = pathPointPolarDistance
        }
    }

    /**
     * Returns the free fraction of the ray, pulled back by COLLISION_OFFSET world units and
     * floored at 0. Example: ray length 1000, scale 1, hit t 0.5 gives 0.5 - 50/1000 = 0.45. A
     * miss gives 1.
     */
    private fun getCollisionTime(pivot: Vector3, radiusVector: Vector3, scale: Float = 1f): Float {
        val gotHit = world.collisionDetector.raycastStatic(pivot, radiusVector, scale, 16, rayHit)
        val collisionTime = if (gotHit) {
            (rayHit.t / scale - COLLISION_OFFSET / (scale * radiusVector.length())).coerceAtLeast(0f)
        } else {
            1f
        }
        // rayHit is shared scratch state, so it is cleared after each use.
        rayHit.clear()
        return collisionTime
    }

    /**
     * Converts polar to Cartesian around the pivot; the rotation's x is pitch minus a quarter
     * turn, and z is the heading.
     */
    private fun calculateCameraTransform(pivot: Vector3, direction: Float, elevation: Float, distance: Float, pitch: Float) {
        directionXY.init(-sin(direction), cos(direction), 0f)
        val horizontal = distance * cos(elevation)
        val vertical = distance * sin(elevation)
        cameraPosition.init(pivot)
        cameraPosition.add(directionXY, -horizontal)
        cameraPosition.add(Vector3.Z_AXIS, vertical)
        cameraRotation.init(pitch - PI.toFloat() / 2, 0f, direction)
    }

    /**
     * Keeps the ideal pitch if the pose matches the path point within tolerance or the ideal pitch
     * is tiny. Otherwise the sight line at the ideal pitch meets the pivot's height plane
     * distanceXY ahead of the pivot. If that is shorter than visibilityDistance, the pitch is
     * flattened so the view again reaches visibilityDistance ahead.
     */
    private fun getAbsolutePitchAngle(pivotElevation: Float, pivotPolarDistance: Float): Float {
        return if (equal(pivotElevation, pathPointElevation, DIRECTION_EPSILON) &&
                equal(pivotPolarDistance, pathPointPolarDistance, 1f) ||
                idealAbsPitch < PITCH_CORRECTION_THRESHOLD) {
            idealAbsPitch
        } else {
            val horizontal = pivotPolarDistance * sin(pivotElevation)
            val vertical = pivotPolarDistance * cos(pivotElevation)
            val distanceXY = horizontal / tan(idealAbsPitch) - vertical
            if (distanceXY < visibilityDistance) {
                atan2(horizontal, vertical + visibilityDistance)
            } else {
                idealAbsPitch
            }
        }
    }

    /**
     * The height is raised by a fixed offset before deriving values. The ideal pitch is the
     * elevation minus RELATIVE_PITCH, floored at 0, and visibilityDistance is how far ahead of the
     * pivot that pitch looks along the pivot's height plane.
     */
    private fun updatePathPoint() {
        path.getPoint(pathPosition, pathPoint)
        pathPoint.height += RELATIVE_PITCH_HORIZONTAL_OFFSET
        pathPointPolarDistance = pathPoint.length
        pathPointElevation = atan2(pathPoint.height, pathPoint.distance)
        idealAbsPitch = (pathPointElevation - RELATIVE_PITCH).coerceAtLeast(0f)
        if (idealAbsPitch > PITCH_CORRECTION_THRESHOLD) {
            val pointTanFov = pathPoint.height / tan(idealAbsPitch)
            visibilityDistance = pointTanFov - pathPoint.distance
        }
    }

    private class PolarCoordinates(var elevation: Float = 0f, var distance: Float = 0f)

    companion object {
        private const val RELATIVE_PITCH = 0.17453292f

        private const val PITCH_CORRECTION_THRESHOLD = 0.08726646f

        private const val DIRECTION_EPSILON = 0.017453292f

        private const val MIN_HEIGHT = 150f

        private const val COLLISION_OFFSET = 50f

        private const val MAX_TIME_DELTA = 0.02f

        private const val RELATIVE_PITCH_HORIZONTAL_OFFSET = 150f

        /**
         * Scratch objects in the companion are shared by every instance and reused within a single
         * call.
         */
        private val directionXY = Vector3()

        private val point = Vector3()

        private val radiusVector = Vector3()

        private val rayHit = RayHit()

        private val polarCoords = PolarCoordinates()
    }
}
