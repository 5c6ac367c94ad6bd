/*
 * Flies a free camera through the battle world from input axes. Possession registers the component
 * for ticks before physics, makes it the view target and enables input, and unpossession stops
 * ticking and input. Each tick turns yaw and pitch, optionally auto-rotates, and turns the look
 * direction into the rotation that getCameraParams hands out. It then moves the position along
 * horizontal forward, horizontal right and world up. init supplies the speeds, which start at
 * zero.
 */
package alternativa.tanks.battle.camera.freecamera

import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.GameAxisId
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

class FreeCamera : EntityComponent(), ViewTarget, TickFunction {
    private companion object {
        private const val PITCH_LIMIT = 1.5393804F
        private const val AUTO_ROTATION_VELOCITY = 3F
        /**
         * This scratch vector lives in the companion, so every FreeCamera instance shares it. tick
         * rewrites it before each use.
         */
        private val moveAxis = Vector3()
    }

    override val tickGroup = TickGroup.BEFORE_PHYSICS

    private var pitch = 0F
    private var yaw = 0F
    private var moveSpeed = 0F
    private var angularSpeed = 0F
    private val cameraPosition = Vector3()
    private val cameraRotation = Vector3()
    private var autoRotate = false

    private fun setPitch(value: Float) {
        pitch = value.coerceIn(-PITCH_LIMIT, PITCH_LIMIT)
    }

    /**
     * Wraps by one period only: 3.5 becomes 3.5 - 2π ≈ -2.78, while values in -π..π pass through
     * unchanged.
     */
    private fun setYaw(value: Float) {
        yaw = when {
            value < -PI -> {
                value + 2.0F * PI.toFloat()
            }
            value > PI -> {
                value - 2.0F * PI.toFloat()
            }
            else -> value
        }
    }

    fun init(moveSpeed: Float, angularSpeed: Float) {
        this.moveSpeed = moveSpeed
        this.angularSpeed = angularSpeed
    }

    /**
     * Seeds the angles from the current camera. Yaw equals rotation z, and pitch adds π/2 because
     * lookAt stores rotation x as pitch minus π/2.
     */
    override fun initComponent() {
        world.cameraManager.getCameraTransform(cameraPosition, cameraRotation)
        setYaw(cameraRotation.z)
        setPitch(cameraRotation.x + PI.toFloat() / 2)
        entity.on(PossessedMessage::class) {
            world.addTickFunction(this)
            world.cameraManager.setViewTarget(1F, this)
            entity.enableInput()
        }
        entity.on(UnpossessedMessage::class) {
            world.removeTickFunction(this)
            entity.disableInput()
        }
        entity.on(AutoRotateMessage::class) {
            autoRotate = it.autoRotate
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Turning scales with elapsed time: with angularSpeed 2 and 16 ms, a full axis turns 0.032
        // radians.
        val seconds = deltaMillis / 1000F
        val value = angularSpeed * seconds

        setYaw(yaw + getAxisValue(Axis.YAW) * value)
        setPitch(pitch + getAxisValue(Axis.PITCH) * value)

        if (autoRotate) {
            setYaw(yaw + AUTO_ROTATION_VELOCITY * seconds)
        }
        // The unit look direction is (-sin yaw·cos pitch, cos yaw·cos pitch, sin pitch), so yaw 0
        // and pitch 0 face +y.
        val t = sin(pitch)
        val u = cos(pitch)
        val forward = -sin(yaw) * u
        val right = cos(yaw) * u

        // lookAt uses only the offset from cameraPosition, so the rotation does not depend on
        // whether the move happens before or after it.
        lookAt(cameraPosition.x + forward, cameraPosition.y + right, cameraPosition.z + t)

        val forwardMove = getAxisValue(Axis.FORWARD) * (moveSpeed * seconds)
        // Normalizing removes the cos(pitch) factor, so ground-plane speed does not shrink when
        // looking up or down.
        moveAxis.init(forward, right, 0F)
        moveAxis.normalizeOrUnitX()
        moveAxis.scale(forwardMove)
        cameraPosition.add(moveAxis)

        val rightMove = getAxisValue(Axis.RIGHT) * (moveSpeed * seconds)
        // (right, -forward) is the horizontal forward turned a quarter turn clockwise about z,
        // which gives the strafe direction.
        moveAxis.init(right, -forward, 0F)
        moveAxis.normalizeOrUnitX()
        moveAxis.scale(rightMove)
        cameraPosition.add(moveAxis)

        val upMove = getAxisValue(Axis.UP) * (moveSpeed * seconds)
        // Vertical motion follows world z regardless of pitch and needs no normalizing.
        moveAxis.init(0F, 0F, upMove)

        cameraPosition.add(moveAxis)
    }

    // Scales the vector to unit length; a zero vector only gets x set to 1
    private fun Vector3.normalizeOrUnitX() {
        val lengthSquared = x * x + y * y + z * z
        if (lengthSquared == 0F) {
            x = 1F
        } else {
            val invLength = 1F / sqrt(lengthSquared)
            x *= invLength
            y *= invLength
            z *= invLength
        }
    }

    private fun getAxisValue(axis: Axis) = input.getAxisValue(axis).applyDeadZone(0.1F)

    private fun Float.applyDeadZone(deadZone: Float): Float {
        return sign(this) * mapValue(abs(this), deadZone, 1F, 0F, 1F)
    }

    override fun getCameraParams(params: CameraParams) {
        params.position.init(cameraPosition)
        params.rotation.init(cameraRotation)
    }

    /**
     * Inverts the direction math in tick. For a direction built from yaw θ, -atan2(dx, dy) gives
     * θ, x becomes the elevation minus π/2, and roll stays 0.
     */
    private fun lookAt(x: Float, y: Float, z: Float) {
        val dx = x - cameraPosition.x
        val dy = y - cameraPosition.y
        val dz = z - cameraPosition.z
        cameraRotation.x = -PI.toFloat() / 2 + atan2(dz, hypot(dx, dy))
        cameraRotation.y = 0F
        cameraRotation.z = -atan2(dx, dy)
    }

    enum class Axis : GameAxisId {
        PITCH,
        YAW,
        FORWARD,
        RIGHT,
        UP
    }

    class AutoRotateMessage(val autoRotate: Boolean) : EntityMessage
}
