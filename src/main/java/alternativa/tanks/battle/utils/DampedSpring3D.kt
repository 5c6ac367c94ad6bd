/*
 * Applies the same damped spring integration as the scalar version, one axis at a time on
 * three-component vectors. Changing stiffness or damping recomputes the coefficients. Each update
 * moves the offset by the old velocity, advances velocity with the old acceleration, and then
 * rebuilds acceleration from the damping and stiffness terms. The vector overloads need no return
 * value: one writes into the stored value, and the other writes into a result vector supplied by
 * the caller.
 */
package alternativa.tanks.battle.utils

import alternativa.math.Vector3

class DampedSpring3D(stiffness: Float, damping: Float = 1f) {

    private var stiffnessSquared = 0f
    private var dampingCoefficient = 0f
    private val velocity = Vector3()
    private val acceleration = Vector3()
    /**
     * Read-only reference whose components change on each update or reset.
     */
    val value = Vector3()

    var stiffness: Float = stiffness
        set(value) {
            field = value
            calculateInternalCoeffs()
        }

    var damping: Float = damping
        set(value) {
            field = value
            calculateInternalCoeffs()
        }

    init {
        calculateInternalCoeffs()
    }


    private fun calculateInternalCoeffs() {
        dampingCoefficient = 2*stiffness*damping
        stiffnessSquared = stiffness*stiffness
    }

    /**
     * Puts the spring at rest at the origin.
     */
    fun reset() {
        reset(Vector3.ZERO)
    }

    /**
     * Copies the given vector into value and clears velocity; acceleration keeps whatever it held.
     */
    fun reset(value: Vector3) {
        velocity.init()
        this.value.init(value)
    }

    /**
     * Рассчитывает новое значение пружины на данном интервале времени.
     * @param targetPosition целевое значение
     * @param deltaSeconds время, прошедшее от предыдущего обновления в секундах.
     */
    fun update(deltaSeconds: Float, targetPosition: Vector3) {
        // delta is a scratch vector shared by all instances, so it holds meaningful data only
        // inside a single update call.
        delta.x = value.x - targetPosition.x
        delta.y = value.y - targetPosition.y
        delta.z = value.z - targetPosition.z
        delta.x += deltaSeconds*velocity.x
        delta.y += deltaSeconds*velocity.y
        delta.z += deltaSeconds*velocity.z
        velocity.x += deltaSeconds*acceleration.x
        velocity.y += deltaSeconds*acceleration.y
        velocity.z += deltaSeconds*acceleration.z
        // Acceleration is cleared here and then built from scratch, so nothing carries over except
        // through velocity and delta.
        acceleration.init()
        acceleration.x += -dampingCoefficient*velocity.x
        acceleration.y += -dampingCoefficient*velocity.y
        acceleration.z += -dampingCoefficient*velocity.z
        acceleration.x += -stiffnessSquared*delta.x
        acceleration.y += -stiffnessSquared*delta.y
        acceleration.z += -stiffnessSquared*delta.z
        // Stores the target offset by delta as the new value, as the scalar version does.
        value.sum(targetPosition, delta)
    }

    /**
     * Unlike the overload above, this one reads the current position from the caller and writes
     * the new position into result without touching value. It shares velocity and acceleration
     * with that overload.
     */
    fun update(deltaSeconds: Float, position: Vector3, targetPosition: Vector3, result:Vector3) {
        delta.x = position.x - targetPosition.x
        delta.y = position.y - targetPosition.y
        delta.z = position.z - targetPosition.z
        delta.x += deltaSeconds*velocity.x
        delta.y += deltaSeconds*velocity.y
        delta.z += deltaSeconds*velocity.z
        velocity.x += deltaSeconds*acceleration.x
        velocity.y += deltaSeconds*acceleration.y
        velocity.z += deltaSeconds*acceleration.z
        acceleration.init()
        acceleration.x += -dampingCoefficient*velocity.x
        acceleration.y += -dampingCoefficient*velocity.y
        acceleration.z += -dampingCoefficient*velocity.z
        acceleration.x += -stiffnessSquared*delta.x
        acceleration.y += -stiffnessSquared*delta.y
        acceleration.z += -stiffnessSquared*delta.z
        result.init(targetPosition)
        result.add(delta)
    }

    companion object {
        /**
         * A single shared instance avoids allocating a vector on each call.
         */
        private val delta = Vector3()
    }
}
