/*
 * Computes one hover engine's thrust for each physics step. A static raycast from the engine's
 * world position, cast against its thrust direction, measures distance to the surface. The error
 * against the optimal distance, minus a tilt-stabilization term, goes into a regulator. The
 * regulator's output is clamped and then scaled down by steering tilt. calculateThrust refreshes
 * thrust, thrustScale, rayHit and the world vectors, so read them only after it runs. localUp,
 * localUpXY and directionCross are companion scratch vectors shared by every engine, so calls on
 * different engines must not overlap across threads.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.physics.Regulator
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import kotlin.math.acos
import kotlin.math.sqrt

class HoverEngine(
    val position: Vector3,
    val thrustDirection: Vector3,
    private val ratedThrust: Float,
    private val params: HoverChassisParams,
    private val collisionDetector: CollisionDetector
) {

    var thrust: Float = 0.toFloat()
        private set
    var thrustScale: Float = 0.toFloat()
        private set
    private val thrustRegulator: Regulator
    /**
     * Length of the ground ray and the distance reported on a miss; for example, an optimal
     * distance of 1 gives 3.
     */
    val maxDistance: Float

    /**
     * A new vector each time, in the local frame, built from the thrust of the last
     * calculateThrust call.
     */
    val force: Vector3
        get() = thrustDirection.clone().scale(thrust)

    val rayHit: RayHit = RayHit()
    val positionWorld = Vector3(0f, 0f, 0f)
    val thrustDirectionWorld = Vector3(0f, 0f, 0f)
    private val raycastDirectionWorld = Vector3(0f, 0f, 0f)

    init {
        thrustRegulator =
            Regulator(1f, params.enginesIntegralFactor, params.enginesDifferentialFactor, 1f)
        maxDistance = params.optimalSurfaceDistance * MAX_DISTANCE_FACTOR
    }

    fun calculateThrust(
        normalizedControl: HoverChassisNormalizedControlState,
        localMatrix: Matrix4,
        dt: Float
    ) {
        // World up expressed in the body frame; its tilt drives both the stabilization and the
        // steering terms.
        localMatrix.transformVectorInverseOrtho(Vector3.Z_AXIS, localUp)
        localUpXY.init(localUp.x, localUp.y)
        // This step also fills rayHit, which getTiltThrustScale checks below. With an optimal
        // distance of 1, an actual distance of 0.5 gives 0.5, 2 gives -1, and a miss gives -2.
        val autoLevelDifference = getDistanceToStaticDifference(getDistanceToSurface(localMatrix))
        val stabilizationDifference = getStabilizationDifference()
        val thrustControl = thrustRegulator.getControlAction(
            autoLevelDifference - stabilizationDifference,
            dt
        )
        // A regulator output of 0 gives full scale, -0.4 gives 0.6, and -1 or less gives 0.
        val autoLevelThrustScale = (1 + thrustControl).coerceIn(0f, 1f)
        thrustScale = autoLevelThrustScale * getTiltThrustScale(normalizedControl)
        thrust = ratedThrust * thrustScale.coerceIn(0f, 1f)
    }

    private fun getTiltThrustScale(normalizedControl: HoverChassisNormalizedControlState): Float {
        // If this step's raycast left a zero normal, the engine produces no thrust.
        if (rayHit.normal.length() == 0f) return 0f
        val angle = acos(localUp.cos(Vector3.UP))
        // Maps the tilt angle onto a weight: level gives 1, and tiltMoveMaxAngle gives 0.
        val w = mapValue(angle,
            0f, params.tiltMoveMaxAngle,
            1f, 0f)
        val xy = directionCross.init(normalizedControl.forward, -normalizedControl.right).cross(position)
        // Normalize in place; a zero vector becomes the X axis
        val lengthSquared = xy.x * xy.x + xy.y * xy.y + xy.z * xy.z
        // A zero cross product becomes the X axis, so its z of 0 leaves the scale at 1.
        if (lengthSquared == 0f) {
            xy.x = 1f
        } else {
            val invLength = 1.toFloat() / sqrt(lengthSquared)
            xy.x = xy.x * invLength
            xy.y = xy.y * invLength
            xy.z = xy.z * invLength
        }
        // With xy.z = 1, w = 1 and tiltMoveScale = 0.5, the scale is 0.5; with xy.z = -1, it is
        // 1.5, clamped to 1.
        val WScale = 1 - xy.z * w * params.tiltMoveScale
        return WScale.coerceIn(0f, 1f)
    }

    private fun getDistanceToStaticDifference(actualDistance: Float): Float {
        return 1 - actualDistance / params.optimalSurfaceDistance
    }

    private fun getStabilizationDifference(): Float {
        var angle = acos(localUp.cos(Vector3.UP))
        // Past the limit, stabilization is switched off entirely rather than saturated.
        if (angle > params.tiltStabilityMaxAngle) {
            angle = 0f
        }
        val angle01 = mapValue(angle,
            0f, params.tiltStabilityMaxAngle,
            0f, 1f)
        // This value is subtracted from the distance error at calculateThrust, so it raises or
        // lowers this engine's target by where the engine sits relative to the lean.
        val angleUp = if (localUpXY.length() != 0f) localUpXY.cos(position) else 0f
        val stabilization = angle01 * angleUp
        return stabilization * params.tiltStabilityScale
    }

    private fun getDistanceToSurface(localMatrix: Matrix4): Float {
        // Clearing first keeps a miss from reporting the previous step's hit.
        rayHit.clear()
        localMatrix.transformVector(thrustDirection, thrustDirectionWorld)
        val engine = this.position
        val worldEngine = this.positionWorld
        // A full affine transform that includes the translation column, unlike transformVector
        // above.
        worldEngine.x = localMatrix.m00 * engine.x + localMatrix.m01 * engine.y + localMatrix.m02 * engine.z + localMatrix.m03
        worldEngine.y = localMatrix.m10 * engine.x + localMatrix.m11 * engine.y + localMatrix.m12 * engine.z + localMatrix.m13
        worldEngine.z = localMatrix.m20 * engine.x + localMatrix.m21 * engine.y + localMatrix.m22 * engine.z + localMatrix.m23
        // Casts opposite the thrust, toward the surface the engine pushes against.
        raycastDirectionWorld.init(thrustDirectionWorld).reverse()
        val hit = collisionDetector.raycastStatic(this.positionWorld, raycastDirectionWorld, maxDistance, 16, rayHit)
        if (hit) {
            return rayHit.position.distance(this.positionWorld)
        }
        return maxDistance
    }

    companion object {

        const val MAX_DISTANCE_FACTOR = 3f

        /**
         * Shared scratch vectors that avoid allocation on each step.
         */
        private val localUp = Vector3(0.0f, 0.0f, 0.0f)
        private val localUpXY = Vector3(0.0f, 0.0f, 0.0f)
        private val directionCross = Vector3(0.0f, 0.0f, 0.0f)
    }
}
