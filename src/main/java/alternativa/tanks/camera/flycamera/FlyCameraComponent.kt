/*
 * Moves the world camera along a cubic Bézier arc to a target view when an ActivateFlyCamera
 * message arrives, and serves the result to the camera manager as a view target. The message
 * handler sets up the four control points and the angle endpoints, then registers the tick. Each
 * tick eases elapsed time through TimeCurve and writes the position and the x/z rotation into
 * cameraParams, which getCameraParams copies out. Ticking stops once the duration has elapsed.
 */
package alternativa.tanks.camera.flycamera

import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.interpolateAngleDelta
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.camera.SetSpawnPosition
import alternativa.tanks.entity.EntityComponent
import kotlin.math.max
import kotlin.math.tanh

class FlyCameraComponent : EntityComponent(), TickFunction, ViewTarget {

    override val tickGroup = TickGroup.AFTER_PHYSICS_2

    private var flightDurationMs = 0

    private var flightTime = 0

    /**
     * These are the control points: start, start lifted to peak height, target lifted, and target.
     */
    private val p1 = Vector3()
    private val p2 = Vector3()
    private val p3 = Vector3()
    private val p4 = Vector3()
    private val angleValuesX = RotationAngle()
    private val angleValuesZ = RotationAngle()

    private val cameraParams: CameraParams

    companion object {
        /**
         * This is scratch space shared by every instance; tick copies it into cameraParams right
         * after bezier fills it.
         */
        private val cameraPosition = Vector3()

        private const val FLY_HEIGHT = 3000f
    }

    init {
        cameraParams = CameraParams()
        cameraParams.fov = Math.PI.toFloat() / 3f
    }

    override fun initComponent() {
        entity.on(ActivateFlyCamera::class) {
            // Durations under 1000 ms are raised to 1000, so the division in tick never divides by
            // zero.
            flightDurationMs = max(1000, it.durationMs)
            val camera = world.camera
            camera.getPosition(p1)
            p2.init(p1)
            p4.init(it.targetPosition)
            p3.init(p4)
            // Both inner points sit FLY_HEIGHT above the higher endpoint; for example, start z 100
            // and target z 400 give 3400, so the path climbs and then descends.
            p3.z = max(p1.z, p4.z) + FLY_HEIGHT
            p2.z = p3.z

            angleValuesX.init(camera.rotationX, it.targetAngles.x)
            angleValuesZ.init(camera.rotationZ, it.targetAngles.z)
            camera.getRotation(cameraParams.rotation)
            // The y rotation is zeroed and is never interpolated.
            cameraParams.rotation.y = 0f
            world.cameraManager.setViewTarget(this)
            flightTime = 0
            // A new message during a flight restarts it without registering the tick a second
            // time.
            if (!isTicking) {
                isTicking = true
                world.addTickFunction(this)
            }
        }

        entity.on(SetSpawnPosition::class) {
            cameraParams.position.init(it.position)
            cameraParams.rotation.init(it.rotation)
        }
    }

    private var isTicking = false
    override fun tick(time: Int, deltaMillis: Int) {
        flightTime += deltaMillis
        // Progress is capped at 1, so an overshooting last tick lands exactly on p4 and the target
        // angles.
        val flightProgress = (flightTime.toFloat() / flightDurationMs).coerceAtMost(1f)
        val t = TimeCurve.get(flightProgress)
        bezier(t, p1, p2, p3, p4, cameraPosition)
        cameraParams.position.init(cameraPosition)
        cameraParams.rotation.x = angleValuesX.interpolate(t)
        cameraParams.rotation.z = angleValuesZ.interpolate(t)

        if (flightTime >= flightDurationMs) {
            isTicking = false
            world.removeTickFunction(this)
        }
    }

    override fun getCameraParams(params: CameraParams) {
        params.setFrom(cameraParams)
    }

    /**
     * These are the cubic Bernstein weights; at t = 0.5 they are 0.125, 0.375, 0.375 and 0.125,
     * which sum to 1.
     */
    private fun bezier(t: Float, p1: Vector3, p2: Vector3, p3: Vector3, p4: Vector3, result: Vector3) {
        val mt = 1 - t
        val mt2 = mt * mt
        val a2 = 3f * t * mt2
        val a1 = mt2 * mt
        val t2 = t * t
        val a3 = 3f * t2 * mt
        val a4 = t2 * t
        result.x = p1.x * a1 + p2.x * a2 + p3.x * a3 + p4.x * a4
        result.y = p1.y * a1 + p2.y * a2 + p3.y * a3 + p4.y * a4
        result.z = p1.z * a1 + p2.z * a2 + p3.z * a3 + p4.z * a4
    }

    private class RotationAngle {
        private var startAngle = 0f
        private var targetAngle = 0f

        fun init(startAngle: Float, targetAngle: Float) {
            this.startAngle = clampAngle(startAngle)
            this.targetAngle = clampAngle(targetAngle)
        }

        fun interpolate(t: Float): Float {
            return interpolateAngleDelta(startAngle, targetAngle, t)
        }
    }

    /**
     * Eases progress with tanh over [-1.5, 1.5]; the raw values at 0 and 1 are passed to mapValue
     * with the range 0 to 1, giving a slow start and end.
     */
    private object TimeCurve {

        private val min: Float
        private val max: Float

        init {
            min = getCurveValue(0f)
            max = getCurveValue(1f)
        }

        private fun getCurveValue(t: Float): Float {
            return tanh((t - 0.5f) * 3f).toFloat()
        }

        fun get(t: Float): Float {
            return mapValue(getCurveValue(t), min, max, 0f, 1f)
        }
    }
}
