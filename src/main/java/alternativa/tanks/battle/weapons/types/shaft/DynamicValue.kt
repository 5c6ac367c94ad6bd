package alternativa.tanks.battle.weapons.types.shaft

class DynamicValue(
        var value: Float,
        var maxSpeed: Float,
        var acceleration: Float
) {
    var speed = 0f

    var prevValue = value

    /**
     * Moves [value] towards [targetValue] limiting the speed to [maxSpeed] and acceleration
     * to [acceleration].
     */
    fun update(targetValue: Float, dt: Float): Float {
        prevValue = value

        val sign = when {
            targetValue > value -> 1
            targetValue < value -> -1
            else -> 0
        }

        if (sign != 0) {
            val dvdt = sign * acceleration

            // On reversing direction, speed drops straight to zero instead of slowing down through
            // it.
            if (speed * sign < 0) {
                speed = 0f
            }

            speed += dvdt * dt
            speed = speed.coerceIn(-maxSpeed, maxSpeed)

            value += speed * dt
            // The clamp stops the value from overshooting the target. For example, value 0, target
            // 1, speed 5 and dt 1 give 1, not 5.
            value = if (sign < 0) value.coerceAtLeast(targetValue) else value.coerceAtMost(targetValue)
        }

        return value
    }

    fun reset(value: Float) {
        this.value = value
        prevValue = value
        speed = 0f
    }

    /**
     * Linearly interpolates this value between previous value and current value for specified delta.
     * Use this method after call to [update].
     * [t] is a float in [0, 1].
     */
    fun interpolate(t: Float): Float {
        return prevValue + (value - prevValue) * t
    }
}
