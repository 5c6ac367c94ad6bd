/*
 * Builds Blinker instances from one preset: the value swings between 0.3 and 1, and the interval
 * starts at 300 ms and shrinks by 50 ms per switch down to 100 ms.
 */
package alternativa.tanks.sfx

object EffectBlinkerUtil {

    const val MIN_VALUE = 0.3f
    const val MAX_VALUE = 1f
    private const val INITIAL_BLINK_INTERVAL = 300
    private const val MIN_INTERVAL = 100
    private const val BLINK_INTERVAL_DECREMENT = 50
    private const val SPEED_COEFF = 10f

    fun createBlinker() = Blinker(
            MIN_VALUE, MAX_VALUE,
            INITIAL_BLINK_INTERVAL, MIN_INTERVAL,
            BLINK_INTERVAL_DECREMENT, SPEED_COEFF
    )

}
