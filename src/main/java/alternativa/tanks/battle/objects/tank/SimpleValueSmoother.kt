/*
 * Moves a current value toward a target at a fixed rate per unit of time, with separate rates for
 * rising and falling, and never overshoots. Callers set targetValue, then call update each frame;
 * reset snaps both values together.
 */
package alternativa.tanks.battle.objects.tank

class SimpleValueSmoother(private val smoothingSpeedUp: Float, private val smoothingSpeedDown: Float = smoothingSpeedUp, targetValue: Float = 0f, currentValue: Float = targetValue) : ValueSmoother {
    override var targetValue: Float = targetValue
    var currentValue = currentValue
        private set

    override fun reset(value: Float) {
        currentValue = value
        targetValue = value
    }

    override fun update(dt: Float): Float {
        when {
            currentValue < targetValue -> {
                // Example: current 0, target 1, speed up 4, dt 0.5 gives 2, which is clamped back
                // to 1.
                currentValue += smoothingSpeedUp * dt
                if (currentValue > targetValue) {
                    currentValue = targetValue
                }
            }
            currentValue > targetValue -> {
                currentValue -= smoothingSpeedDown * dt
                if (currentValue < targetValue) {
                    currentValue = targetValue
                }
            }
        }
        return currentValue
    }
}
