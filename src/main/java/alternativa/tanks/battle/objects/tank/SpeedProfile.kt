/*
 * Keeps a tank's maximum speed as a base value scaled by a client coefficient, and eases the
 * effective limit toward it through the given smoother, which it resets on creation. The setters
 * change the smoother's target or snap it. updateMaxSpeed must be called each frame to advance it.
 */
package alternativa.tanks.battle.objects.tank

class SpeedProfile(private val baseMaxSpeed: Float, val acceleration: Float, private val maxSpeedSmoother: ValueSmoother) {

    private var currentMaxSpeed = baseMaxSpeed
    private var clientCoefficient = 1f

    init {
        maxSpeedSmoother.reset(currentMaxSpeed)
    }

    /**
     * Uses the target rather than the smoothed value, so the ratio jumps at once; e.g. target 6
     * over base 10 gives 0.6.
     */
    val maxSpeedMultiplier get() = maxSpeedSmoother.targetValue / baseMaxSpeed

    fun setCurrentMaxSpeed(value: Float, setImmediately: Boolean = false) {
        currentMaxSpeed = value
        val newSpeed = value * clientCoefficient
        if (setImmediately) {
            maxSpeedSmoother.reset(newSpeed)
        } else {
            maxSpeedSmoother.targetValue = newSpeed
        }
    }

    fun setClientCoefficient(value: Float) {
        clientCoefficient = value
        updateTargetMaxSpeed()
    }

    fun reset() {
        clientCoefficient = 1f
        currentMaxSpeed = baseMaxSpeed
        maxSpeedSmoother.reset(currentMaxSpeed)
    }

    fun updateMaxSpeed(dt: Float): Float = maxSpeedSmoother.update(dt)

    private fun updateTargetMaxSpeed() {
        maxSpeedSmoother.targetValue = clientCoefficient * currentMaxSpeed
    }
}
