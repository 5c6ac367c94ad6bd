/*
 * Simulates a one-dimensional damped spring that pulls a value toward a target over time. The
 * stiffness and damping setters recompute the two derived coefficients, so they stay in step with
 * the public properties. Each update first moves by the previous velocity, then applies the
 * previous step's acceleration, then computes a new acceleration for the next call. One overload
 * keeps the value inside the object and applies the epsilon dead zone; the other takes and returns
 * the value and skips the dead zone.
 */
package alternativa.tanks.battle.utils

class DampedSpring(stiffness: Float, damping: Float = 1f, var epsilon: Float = 0f) {

    private var stiffnessSquared = 0f
    var value = 0f
    private var velocity = 0f
    private var acceleration = 0f
    private var dampingCoefficient:Float = 0f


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
        // With damping 1 this matches the standard critically damped form, where acceleration is
        // -2·ω·v - ω²·x and ω is stiffness.
        dampingCoefficient = 2*stiffness*damping
        stiffnessSquared = stiffness*stiffness
    }

    /**
     * Only velocity and value are set here; acceleration from the last update is kept.
     */
    fun reset(value: Float = 0f) {
        velocity = 0f
        this.value = value
    }

    /**
     * Рассчитывает новое значение пружины на данном интервале времени.
     * @param targetValue целевое значение
     * @param deltaSeconds время, прошедшее от предыдущего обновления в секундах.
     */
    fun update(deltaSeconds: Float, targetValue: Float) {
        // Offset from the target after moving with the old velocity, for example value 10, target
        // 0, velocity 4 and delta time 0.5 give 12.
        val delta = value - targetValue + deltaSeconds*velocity
        velocity += deltaSeconds*acceleration
        // Dead zone, for example epsilon 0.5 turns an offset of 2 into 1.5 and an offset of 0.3
        // into 0, which leaves only the damping force.
        val scaledDelta = difference(delta, 0f, epsilon)
        acceleration = -dampingCoefficient*velocity - stiffnessSquared*scaledDelta
        value = targetValue + delta
    }

    /**
     * Leaves value untouched but changes velocity and acceleration, which are shared with the
     * other overload, so one instance should drive only one value.
     */
    fun update(deltaSeconds: Float, currValue: Float, targetValue: Float): Float {
        val delta = currValue - targetValue + deltaSeconds*velocity
        velocity += deltaSeconds*acceleration
        acceleration = -dampingCoefficient*velocity - stiffnessSquared*delta
        return targetValue + delta
    }

    private fun difference(value: Float, origin: Float, allowance: Float): Float {
        val offset = value - origin
        return when {
            offset > allowance -> offset - allowance
            offset < -allowance -> offset + allowance
            else -> 0f
        }
    }
}
