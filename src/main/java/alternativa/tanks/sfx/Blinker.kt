/*
 * Produces a value that swings between minValue and maxValue. initFromMaxValue must be called
 * before updateValue, because it sets the interval and speed that updateValue relies on. Each
 * updateValue moves the value by speed times the elapsed time and clamps it to the range. Once the
 * switch time passes, it reverses direction and shortens the interval until it reaches
 * minIntervalMs.
 */
package alternativa.tanks.sfx

class Blinker(
    private var minValue: Float,
    private val maxValue: Float,
    private val initialIntervalMs: Int,
    private val minIntervalMs: Int = initialIntervalMs,
    private val intervalDecrementMs: Int = 0,
    private val speedCoeff: Float = 1f
) {
    init {
        require(minValue <= maxValue) { "Min value must be less than max value" }
        require(initialIntervalMs > 0) { "Wrong initial interval" }
        require(minIntervalMs <= initialIntervalMs) { "Wrong min interval" }
        require(intervalDecrementMs >= 0) { "Wrong interval decrement" }
        require(speedCoeff > 0) { "Wrong speed coefficient" }
    }

    private var currInterval: Int = 0
    private var speed: Float = 0f
    private var switchTime: Int = 0

    var value: Float = 0f

    fun initFromMaxValue(currentTimeMs: Int) {
        value = maxValue
        currInterval = initialIntervalMs
        speed = -getSpeed()
        switchTime = currentTimeMs + currInterval
    }

    /**
     * The new minimum is capped at maxValue so the range stays non-negative. Speed is only
     * recomputed at the next reversal, so until then the old speed is still used.
     */
    fun setMinValue(value: Float) {
        this.minValue = value.coerceAtMost(maxValue)
    }

    fun updateValue(currentTimeMs: Int, deltaTimeMs: Int): Float {
        value += speed * deltaTimeMs
        if (value > maxValue) {
            value = maxValue
        } else if (value < minValue) {
            value = minValue
        }

        if (currentTimeMs >= switchTime) {
            // With the preset in EffectBlinkerUtil, the intervals run 300, 250, 200, 150, 100 ms
            // and then stay at 100 ms.
            if (currInterval > minIntervalMs) {
                currInterval -= intervalDecrementMs
                if (currInterval < minIntervalMs) {
                    currInterval = minIntervalMs
                }
            }
            switchTime = currentTimeMs + currInterval
            speed = if (speed < 0) {
                getSpeed()
            } else {
                -getSpeed()
            }
        }
        return value
    }

    /**
     * With a coefficient of 1, the value crosses the whole range in exactly one interval. With 10,
     * min 0.3, max 1 and a 300 ms interval, the speed is about 0.023 per ms, so the value hits the
     * bound after about 30 ms and holds there.
     */
    private fun getSpeed(): Float = speedCoeff * (maxValue - minValue) / currInterval
}
