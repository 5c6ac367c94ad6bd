/*
 * Animates a bonus dropping under a parachute at a constant speed while it swings about X and
 * spins about Z, and keeps its trigger in step with that motion. init must run first to set the
 * start height, spin, speed and landing height. Each physics step copies the new state into the
 * old one, advances height and angles, and moves the trigger. interpolatePhysicsState blends the
 * old and new states for a frame, and render places the parachute, mesh and cords from that blend.
 * When the pivot reaches minPivotZ, the state snaps to the ground, is rendered once, and
 * battleBonus.onTouchGround is called.
 */
package alternativa.tanks.bonuses

import alternativa.math.Matrix3
import alternativa.math.Vector3
import kotlin.math.sin

/**
 * Performs fall animation, updates trigger.
 */
class FallController(private val battleBonus: BattleBonus) : BonusController {
    private var fallSpeed = 0.0f

    private var minPivotZ = 0.0f

    private var t0 = 0.0f

    private var time = 0.0f

    private var x = 0.0f

    private var y = 0.0f

    private val interpolatedMatrix = Matrix3()

    private val interpolatedVector = Vector3()

    private val oldState = BattleBonusState()

    private val newState = BattleBonusState()

    private val interpolatedState = BattleBonusState()

    fun init(spawnPosition: Vector3, fallSpeed: Float, minPivotZ: Float, t0: Float, startTime: Float, startingAngleZ: Float) {
        x = spawnPosition.x
        y = spawnPosition.y
        // The pivot starts 450 above the spawn point, minus the distance already fallen by
        // startTime. For example, with fallSpeed 100 and startTime 2 it starts at spawn z + 250.
        // The mesh hangs the same 450 below the pivot in render.
        newState.pivotZ = spawnPosition.z + 450f - fallSpeed * startTime
        // Spin about Z advances 0.1 per unit of time, the same rate used in each step, so a late
        // start keeps the spin consistent.
        newState.angleZ = startingAngleZ + 0.1f * startTime
        this.fallSpeed = fallSpeed
        this.minPivotZ = minPivotZ
        this.t0 = t0
        time = startTime
    }

    override fun start() {}

    override fun runBeforePhysicsUpdate(dt: Float) {
        oldState.copy(newState)
        time += dt
        newState.pivotZ = newState.pivotZ - fallSpeed * dt
        // Swing stays within ±MAX_ANGLE_X (0.1), and t0 shifts the phase of the sine.
        newState.angleX = sin(ANGLE_X_FREQ * (t0 + time)) * MAX_ANGLE_X
        newState.angleZ = newState.angleZ + dt * 0.1f
        // Clamps to the landing height and clears the swing, then interpolates at 1 and renders so
        // the final frame shows the exact resting state before control passes on; the trigger is
        // still updated after this.
        if (newState.pivotZ <= minPivotZ) {
            // Falling complete
            newState.pivotZ = minPivotZ
            newState.angleX = 0f
            interpolatePhysicsState(1f)
            render()
            battleBonus.onTouchGround()
        }
        updateTrigger()
    }

    private fun updateTrigger() {
        // tiltMatrix and swingVector live in the companion, so all instances share them as scratch
        // space that holds nothing between calls.
        tiltMatrix.init(newState.angleX, 0f, newState.angleZ)
        val down = Vector3.DOWN
        // Multiplies DOWN by the tilt matrix to get the direction from the pivot to the hanging
        // bonus; scaled by 450, this places the trigger where the mesh hangs.
        swingVector.x = tiltMatrix.m00 * down.x + tiltMatrix.m01 * down.y + tiltMatrix.m02 * down.z
        swingVector.y = tiltMatrix.m10 * down.x + tiltMatrix.m11 * down.y + tiltMatrix.m12 * down.z
        swingVector.z = tiltMatrix.m20 * down.x + tiltMatrix.m21 * down.y + tiltMatrix.m22 * down.z
        swingVector.scale(450f)
        val trigger = battleBonus.trigger
        trigger.setTransform(swingVector.x + x, swingVector.y + y, swingVector.z + newState.pivotZ,
                newState.angleX, 0f, newState.angleZ)
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        interpolatedState.interpolate(oldState, newState, interpolationCoeff)
        interpolatedMatrix.init(interpolatedState.angleX, 0f, interpolatedState.angleZ)
        val down = Vector3.DOWN
        interpolatedVector.x = interpolatedMatrix.m00 * down.x + interpolatedMatrix.m01 * down.y + interpolatedMatrix.m02 * down.z
        interpolatedVector.y = interpolatedMatrix.m10 * down.x + interpolatedMatrix.m11 * down.y + interpolatedMatrix.m12 * down.z
        interpolatedVector.z = interpolatedMatrix.m20 * down.x + interpolatedMatrix.m21 * down.y + interpolatedMatrix.m22 * down.z
    }

    override fun render() {
        // Parachute and cords sit 50 along the swing direction from the pivot and the mesh sits
        // 450 along it, so all three hang on one line.
        setObjectTransform(battleBonus.parachute, 50f, interpolatedVector)
        setObjectTransform(battleBonus.bonusMesh, 450f, interpolatedVector)
        setObjectTransform(battleBonus.cords, 50f, interpolatedVector)
    }

    private fun setObjectTransform(bonusObject3D: BonusObject3D<*>, objectOffset: Float, offsetVector: Vector3) {
        bonusObject3D.setRotation(interpolatedState.angleX, 0f, interpolatedState.angleZ)
        bonusObject3D.setPosition(
                x + offsetVector.x * objectOffset,
                y + offsetVector.y * objectOffset,
                interpolatedState.pivotZ + offsetVector.z * objectOffset)
    }

    companion object {
        private val ANGLE_X_FREQ = 1f
        private val MAX_ANGLE_X = 0.1f
        private val tiltMatrix: Matrix3 = Matrix3()
        private val swingVector = Vector3()
    }

}
