/*
 * Animates a device that hovers around a nominal point, tied by a scrolling beam to a landing
 * point, with camera-facing spark sprites at the pedestal and the device. addedToScene builds the
 * beam and sparks and picks two roaming targets; play then runs the current mode, eases
 * device.position toward devicePosition, and refreshes the beam and sparks. land and rise move the
 * mode between WORKING, TURNING_OFF, DISABLED and TURNING_ON, and intermediateMode runs each 3000
 * ms transition. The companion's scratch vectors and quaternions are shared by every instance, so
 * their contents never last beyond a single call.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Matrix3
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.domination.sfx.WanderingEffectMode.*
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.PI
import kotlin.math.sqrt
import kotlin.random.Random
import kotlin.ranges.coerceAtLeast

/**
 * Positions are world-space; wanderingRadius bounds the horizontal roaming offset and
 * wanderingHeight the vertical span around nominalPosition.
 */
class DeviceWanderingEffect(
    val world: World, val device: Object3D, val pedestal: Object3D, val nominalPosition: Vector3,
    val landingPosition: Vector3, val rayMaterial: SegmentMaterial, val centralRayTipAnimation: TextureAnimation,
    val wanderingRadius: Float, val wanderingHeight: Float, val name: String) : GraphicEffect {

    private val rnd = Random.Default

    private lateinit var container: Object3DContainer
    private lateinit var beam: PointCentralBeam
    private lateinit var pedestalSpark: AnimatedSprite3D
    private lateinit var deviceSpark: AnimatedSprite3D

    private var mode: WanderingEffectMode = WORKING

    /**
     * Must run before play or destroy, because the lateinit fields are assigned only here; it also
     * resets the timers, sets devicePosition to nominalPosition and marks the effect active.
     */
    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        beam = PointCentralBeam(rayMaterial)
        pedestalSpark = createSpark()
        deviceSpark = createSpark()
        directionTimer = 0
        modeTime = 0
        devicePosition.init(nominalPosition)
        active = true
        point1.init(Vector3.X_AXIS)
        container.addChild(beam)
        container.addChild(pedestalSpark)
        container.addChild(deviceSpark)
        initRoaming()
    }

    /**
     * The centred origin keeps the sprite on its computed point, and looping keeps the tip
     * animation running for the whole effect.
     */
    private fun createSpark(): AnimatedSprite3D {
        val d = AnimatedSprite3D(SPARK_SIZE, SPARK_SIZE)
        d.originX = 0.5f
        d.originY = 0.5f
        d.setAnimationData(centralRayTipAnimation)
        d.looped = true
        return d
    }

    /**
     * pointTimer2 starts at half the period (1250 ms), so the two targets stay out of phase and
     * changeDirection fires about every 1250 ms, not every 2500.
     */
    private fun initRoaming() {
        point1.init(randomPoint())
        pointTimer1 = 0
        point2.init(randomPoint())
        pointTimer2 = DIRECTION_CHANGE_PERIOD / 2
    }

    /**
     * Rotates the X axis by a random angle about Z, then scales it by a random share of
     * wanderingRadius; e.g. angle π/2, share 0.5 and radius 100 give (0, 50, 0). A vertical offset
     * in [-h/2, h/2) and nominalPosition are added, and the result is cloned because vec is shared
     * scratch.
     */
    private fun randomPoint(): Vector3 {
        vec2.init(Vector3.X_AXIS)
        val f = rnd.nextFloat() * 2 * PI.toFloat()
        rot.init(Vector3.Z_AXIS, f)
        // vec = rot * vec2
        vec.x = rot.m00 * vec2.x + rot.m01 * vec2.y + rot.m02 * vec2.z
        vec.y = rot.m10 * vec2.x + rot.m11 * vec2.y + rot.m12 * vec2.z
        vec.z = rot.m20 * vec2.x + rot.m21 * vec2.y + rot.m22 * vec2.z
        vec.scale(rnd.nextFloat() * wanderingRadius)
        vec2.init(Vector3.Z_AXIS).scale((rnd.nextFloat() - 0.5f) * wanderingHeight)
        vec.add(vec2).add(nominalPosition)
        return vec.clone()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val f = timeDeltaMs * 0.001f
        when (mode) {
            WORKING -> working(timeDeltaMs)
            TURNING_OFF -> intermediateMode(timeDeltaMs)
            TURNING_ON -> intermediateMode(timeDeltaMs)
            else -> {}
        }
        // Blends device.position halfway toward devicePosition on every call, so the device trails
        // its target; the smoothing is per frame and does not depend on timeDeltaMs.
        device.position.interpolate(device.position, devicePosition, 0.5f)

        updateBeam(timeDeltaMs, camera)

        // The camera passed to play must be a Camera3D, otherwise this cast throws.
        val d = camera as Camera3D
        updateSpark(f, d, pedestalSpark, pedestal, PEDESTAL_RAY_Z_OFFSET)
        updateSpark(f, d, deviceSpark, device, DEVICE_RAY_Z_OFFSET)
        // Stays true until kill is called.
        return active
    }

    /**
     * Puts the sprite at the traced object's position shifted by zOffset, then 30 units toward the
     * camera so it draws in front of the object. Both sparks show only while the device is fully
     * opaque.
     */
    private fun updateSpark(
        dt: Float,
        camera: Camera3D,
        spark: AnimatedSprite3D,
        tracedObject: Object3D,
        zOffset: Float) {
        vec.init(tracedObject.position.x, tracedObject.position.y, tracedObject.position.z + zOffset)
        val position = camera.position
        vec2.x = position.x - vec.x
        vec2.y = position.y - vec.y
        vec2.z = position.z - vec.z
        // normalize; a zero vector becomes the X axis
        val lengthSqr = vec2.x * vec2.x + vec2.y * vec2.y + vec2.z * vec2.z
        if (lengthSqr == 0f) {
            vec2.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSqr)
            vec2.x = vec2.x * invLength
            vec2.y = vec2.y * invLength
            vec2.z = vec2.z * invLength
        }
        spark.x = vec.x + vec2.x * SPRITE_OFFSET_TO_CAMERA
        spark.y = vec.y + vec2.y * SPRITE_OFFSET_TO_CAMERA
        spark.z = vec.z + vec2.z * SPRITE_OFFSET_TO_CAMERA
        spark.visible = device.visible && device.alpha >= 0.999f
        spark.update(dt)
    }

    private fun updateBeam(timeDeltaMs: Int, camera: GameCamera) {
        // An opaque device gives a full beam; otherwise the beam is dimmed to 0.3 of the device
        // alpha, e.g. device alpha 0.5 gives beam alpha 0.15.
        beam.alpha = if (device.alpha < 1f) device.alpha * BEAM_WEAKENING_COEFF else 1f
        beam.visible = device.visible
        startPoint.init(landingPosition)
        endPoint.init(device.position)
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        // normalize; a zero vector becomes the X axis
        val lengthSqr = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        if (lengthSqr == 0f) {
            direction.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSqr)
            direction.x = direction.x * invLength
            direction.y = direction.y * invLength
            direction.z = direction.z * invLength
        }
        // The beam starts at landingPosition and its length reaches the device's current eased
        // position.
        val distance = startPoint.distance(endPoint)
        beam.length = distance
        beam.material?.apply {
            // Scrolls the texture by 0.001 per millisecond, one unit per second, in the sign of
            // rayAnimationDirection.
            offsetY = (offsetY + timeDeltaMs * rayAnimationDirection * 0.001f)
        }
        SFXUtils.alignObjectPlaneToView(beam, startPoint, direction, camera.position)
    }

    /**
     * Milliseconds spent in the current mode; land and rise may set it to a mirrored value so a
     * reversal continues from the same spot.
     */
    private var modeTime: Int = 0

    /**
     * Before 3000 ms it advances the landing or rising animation; once reached it settles the mode
     * (TURNING_OFF hides the device and becomes DISABLED, TURNING_ON shows it and becomes WORKING)
     * and clears the spin.
     */
    private fun intermediateMode(timeDeltaMs: Int) {
        modeTime += timeDeltaMs
        if (modeTime < INTERMEDIATE_TIME) {
            if (mode == TURNING_OFF) {
                landing()
            } else if (mode == TURNING_ON) {
                rising()
            }
        } else {
            if (mode == TURNING_OFF) {
                device.visible = false
                setNewMode(DISABLED)

            } else if (mode == TURNING_ON) {
                device.visible = true
                setNewMode(WORKING)

            } else {
                modeTime = 0
            }
            device.rotationZ = 0f
        }
    }

    /**
     * Resetting modeTime makes the new mode start from its beginning.
     */
    fun setNewMode(mode: WanderingEffectMode) {
        this.mode = mode
        modeTime = 0
    }

    private fun rising() {
        // Alpha climbs from 0 to 1 over the first 1800 ms and then stays 1; e.g. modeTime 900
        // gives 0.5.
        device.alpha = 1f - (ALPHA_TIME.toFloat() - modeTime).coerceAtLeast(0f) / ALPHA_TIME
        device.visible = true
        // Linear progress modeTime/3000; at 1500 ms the device is halfway from landingPosition to
        // nominalPosition and spun by π/2.
        val f = 1f - (INTERMEDIATE_TIME - modeTime) / INTERMEDIATE_TIME.toFloat()
        vec.x = nominalPosition.x - landingPosition.x
        vec.y = nominalPosition.y - landingPosition.y
        vec.z = nominalPosition.z - landingPosition.z
        vec.scale(f)
        vec.add(landingPosition)
        devicePosition.init(vec)
        device.rotationZ = f * PI.toFloat()
    }

    private fun landing() {
        // Alpha stays 1 until modeTime passes 1200 (3000 − 1800), then falls to 0 at 3000; e.g.
        // 2100 gives 0.5.
        device.alpha = if (modeTime > INTERMEDIATE_TIME - ALPHA_TIME) {
            (INTERMEDIATE_TIME.toFloat() - modeTime) / ALPHA_TIME
        } else {
            1f
        }
        // Below 0.1 (after about 2820 ms) the device is cut to fully transparent and hidden.
        if (device.alpha < ALPHA_THRESHOLD) {
            device.alpha = 0f
            device.visible = false
        }
        // Same progress as rising but moving from nominalPosition toward landingPosition.
        val f = 1f - (INTERMEDIATE_TIME - modeTime) / INTERMEDIATE_TIME.toFloat()
        vec.x = landingPosition.x - nominalPosition.x
        vec.y = landingPosition.y - nominalPosition.y
        vec.z = landingPosition.z - nominalPosition.z
        vec.scale(f)
        vec.add(nominalPosition)
        devicePosition.init(vec)
        device.rotationZ = f * PI.toFloat()
        device.visible = device.alpha >= ALPHA_THRESHOLD
    }

    /**
     * From TURNING_ON the time is mirrored: 1000 ms into rising becomes 2000 ms into landing, and
     * both map to landingPosition plus one third of the way to nominalPosition, so the device
     * reverses without a jump. Other modes ignore the call.
     */
    fun land() {
        when (mode) {
            WORKING -> setNewMode(TURNING_OFF)
            TURNING_ON -> {
                mode = TURNING_OFF
                modeTime = INTERMEDIATE_TIME - modeTime
            }
            else -> {}
        }
    }

    fun rise() {
        when (mode) {
            DISABLED -> setNewMode(TURNING_ON)
            TURNING_OFF -> {
                // A time past INTERMEDIATE_TIME restarts rising at 0 so the mirrored value cannot
                // go negative.
                if (modeTime > INTERMEDIATE_TIME) {
                    modeTime = 0
                } else {
                    modeTime = INTERMEDIATE_TIME - modeTime
                }
                mode = TURNING_ON
            }
            else -> {}
        }
    }

    /**
     * Keeps the device opaque and advances both target timers; the pulls toward the two targets
     * add up, so the device drifts between them.
     */
    private fun working(timeDeltaMs: Int): Boolean {
        device.alpha = 1f
        pointTimer1 += timeDeltaMs
        pointTimer2 += timeDeltaMs
        if (pointTimer2 > DIRECTION_CHANGE_PERIOD) {
            changeDirection()
        }
        val timeDelta = timeDeltaMs * 0.001f
        shiftDeviceTowardsPoint(point1, pointTimer1, timeDelta)
        shiftDeviceTowardsPoint(point2, pointTimer2, timeDelta)
        return active
    }

    /**
     * Moves devicePosition along the unit direction to point, at a speed chosen by the time left
     * in that target's 2500 ms period. The horizontal axis -(dir × Z) is used for tilting; a
     * vertical direction makes it zero and falls back to X.
     */
    private fun shiftDeviceTowardsPoint(point: Vector3, pointTimer: Int, timeDelta: Float) {
        val position = device.position
        vec.x = point.x - position.x
        vec.y = point.y - position.y
        vec.z = point.z - position.z
        // normalize; a zero vector becomes the X axis
        val lengthSqr = vec.x * vec.x + vec.y * vec.y + vec.z * vec.z
        if (lengthSqr == 0f) {
            vec.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSqr)
            vec.x = vec.x * invLength
            vec.y = vec.y * invLength
            vec.z = vec.z * invLength
        }
        // vec2 = -(vec x Z), normalized
        val zAxis = Vector3.Z_AXIS
        vec2.x = vec.y * zAxis.z - vec.z * zAxis.y
        vec2.y = vec.z * zAxis.x - vec.x * zAxis.z
        vec2.z = vec.x * zAxis.y - vec.y * zAxis.x
        val vector = vec2.scale(-1f)
        val vectorLengthSqr = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (vectorLengthSqr == 0f) {
            vector.x = 1f
        } else {
            val invLength = 1f / sqrt(vectorLengthSqr)
            vector.x = vector.x * invLength
            vector.y = vector.y * invLength
            vector.z = vector.z * invLength
        }
        // E.g. timer 300 leaves 2200 (speed 3 with tilt), timer 1000 leaves 1500 (speed 10), timer
        // 2200 leaves 300 (speed 5 and a 10% slerp toward nominalRotation).
        val coerceAtLeast = (DIRECTION_CHANGE_PERIOD - pointTimer).coerceAtLeast(0)
        val speed: Float
        if (coerceAtLeast < PHASE_3_CD) {
            speed = DeviceWanderingEffect.PHASE_3_SPEED
            device.getRotation(vec3)
            q.fromEulerAngles(vec3)
            q2.slerp(q, nominalRotation, 0.1f)
            device.setRotation(q2)
        } else if (coerceAtLeast < DeviceWanderingEffect.PHASE_2_CD) {
            speed = PHASE_2_SPEED
        } else {
            speed = DeviceWanderingEffect.PHASE_1_SPEED
            device.getRotation(vec3)
            q.fromEulerAngles(vec3)
            q2.initFromAxisAngle(vec2, OSCILLATION_ANGLE_SPEED * timeDelta)
            q.append(q2)
            device.setRotation(q)
        }
        // A step longer than wanderingRadius drops the speed to 0 for that frame; e.g. speed 10
        // with radius 5 stops on any frame above 0.5 s.
        val f = if (speed * timeDelta > wanderingRadius) 0f else speed
        devicePosition.x += vec.x * (f * timeDelta)
        devicePosition.y += vec.y * (f * timeDelta)
        devicePosition.z += vec.z * (f * timeDelta)
    }

    /**
     * The current target becomes the older one and keeps its timer, keeping the half-period
     * stagger; a fresh target starts at 0.
     */
    private fun changeDirection() {
        point2.init(point1)
        pointTimer2 = pointTimer1
        point1.init(randomPoint())
        pointTimer1 = 0
    }

    /**
     * Removes only the three children added in addedToScene; device and pedestal are left in
     * place.
     */
    override fun destroy() {
        container.removeChild(beam)
        container.removeChild(pedestalSpark)
        container.removeChild(deviceSpark)
    }

    /**
     * Target that play eases device.position toward; working, rising and landing write it.
     */
    private val devicePosition: Vector3 = Vector3()
    private var directionTimer = 0
    private var active = true
    private var pointTimer1: Int = 0
    private var pointTimer2: Int = 0
    private val point1 = Vector3()
    private val point2 = Vector3()

    /**
     * play returns false from its next call on.
     */
    fun kill() {
        active = false
    }

    companion object {
        /**
         * Scratch objects shared by all instances; their values are valid only within the call
         * that fills them.
         */
        private val rot = Matrix3()
        private val vec = Vector3()
        private val vec2 = Vector3()
        private val vec3 = Vector3()
        private val q = Quaternion()
        private val q2 = Quaternion()
        private val nominalRotation = Quaternion()

        private const val DEVICE_RAY_Z_OFFSET = -25f
        private const val PEDESTAL_RAY_Z_OFFSET = 45f
        const val DIRECTION_CHANGE_PERIOD = 2500
        const val PHASE_3_CD = 500
        const val PHASE_2_CD = 2000
        const val PHASE_3_SPEED = 5f
        const val PHASE_2_SPEED = 10f
        const val PHASE_1_SPEED = 3f
        private const val SPRITE_OFFSET_TO_CAMERA = 30f
        private const val SPARK_SIZE = 120f
        const val BEAM_WIDTH = 100f
        const val OSCILLATION_ANGLE_SPEED = 0.02f
        const val INTERMEDIATE_TIME = 3000
        const val ALPHA_TIME = 1800
        const val ALPHA_THRESHOLD = 0.1
        const val BEAM_WEAKENING_COEFF = 0.3f
        const val rayAnimationDirection = 1
        private val endPoint = Vector3()
        private val startPoint = Vector3()
        private val direction: Vector3 = Vector3()
}
}
