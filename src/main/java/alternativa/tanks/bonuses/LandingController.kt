/*
 * Tilts a settled bonus about the point where its trigger touches the surface until its Z axis
 * lines up with the surface normal. init stores that pivot and normal. start reads the mesh's
 * position and rotation, derives the arm from pivot to mesh, the rotation axis and the total
 * angle. Each physics step turns the arm and orientation by a slice of at most ANGULAR_SPEED·dt
 * and moves the trigger. Rendering uses a lerp/slerp blend of the old and new states. When the
 * remaining angle reaches zero, the final state is rendered and bonus.onLandingComplete is called.
 */
package alternativa.tanks.bonuses

import alternativa.math.Matrix3
import alternativa.math.Vector3
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * Performs landing animation after spawn animation.
 * After landing completes calls [BattleBonus.onLandingComplete].
 */
class LandingController(private val bonus: BattleBonus) : BonusController {
    /**
     * Angle to be rotated before complete landing.
     */
    private var angle = 0f

    /**
     * Normal of the landing surface.
     */
    private val normal = Vector3()

    /**
     * Where box trigger touches landing surface.
     */
    private val pivot = Vector3()

    /**
     * Radius vector from the pivot to the bonus position.
     */
    private val radiusVector = Vector3()

    /**
     * Axis to rotate bonus for landing around.
     */
    private val axis = Vector3()

    private val oldState = LandingState()

    private val newState = LandingState()

    private val interpolatedState = LandingState()

    fun init(pivot: Vector3, normal: Vector3) {
        this.pivot.init(pivot)
        this.normal.init(normal)
    }

    override fun start() {
        val bonusMesh = bonus.bonusMesh
        bonusMesh.readPosition(radiusVector)
        radiusVector.subtract(pivot)
        this.axis.init(Vector3.Z_AXIS)
        // Z cross normal is perpendicular to both, so rotating about it carries Z onto the normal.
        // It is zero when the normal is parallel to Z, hence the X-axis fallback.
        this.axis.cross(this.normal)
        // Normalize the axis, falling back to the X axis when it is degenerate
        val lengthSquared = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
        if (lengthSquared == 0f) {
            axis.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSquared)
            axis.x = axis.x * invLength
            axis.y = axis.y * invLength
            axis.z = axis.z * invLength
        }
        // Treats normal as unit length; for example, normal.z = 0.5 gives about 1.047 radians to
        // rotate.
        this.angle = acos(this.normal.z)
        bonusMesh.readPosition(newState.position)
        bonusMesh.readRotation(eulerAngles)
        newState.orientation.fromEulerAngles(eulerAngles)
        // Seeding the old state with the new one keeps the first interpolation from blending with
        // stale data.
        oldState.copy(newState)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        oldState.copy(newState)
        var f: Float = ANGULAR_SPEED * dt
        // The last step rotates only what remains. For example, with 0.03 left and a step of 2.5 ×
        // 0.016 = 0.04, f becomes 0.03 and angle becomes exactly 0, which the completion check
        // below relies on.
        if (f > angle) {
            f = angle
            angle = 0f
        } else {
            angle -= f
        }
        // The arm is rotated about the pivot, so the mesh swings around the touching point instead
        // of turning in place.
        rotationMatrix.init(axis, f)
        radiusVector.transform(rotationMatrix)
        newState.position.init(pivot).add(radiusVector)
        newState.orientation.rotate(axis, f)
        updateTrigger()
        if (angle == 0f) {
            interpolatePhysicsState(1f)
            render()
            bonus.onLandingComplete()
        }
    }

    private fun updateTrigger() {
        newState.orientation.toMatrix3(rotationMatrix)
        bonus.trigger.setTransform(newState.position, rotationMatrix)
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        interpolatedState.interpolate(oldState, newState, interpolationCoeff)
    }

    override fun render() {
        val bonusMesh = bonus.bonusMesh
        bonusMesh.setPosition(interpolatedState.position)
        interpolatedState.orientation.getEulerAngles(eulerAngles)
        bonusMesh.setRotation(eulerAngles)
    }

    companion object {
        private val ANGULAR_SPEED = 2.5f
        private val eulerAngles = Vector3()
        /**
         * Shared scratch objects across instances; they hold nothing between calls.
         */
        private val rotationMatrix = Matrix3()
    }

}
