/*
 * Maps t linearly from startValue to endValue. For example, t of 0.5 on the range 2 to 6 gives 4.
 */
package alternativa.tanks.battle.weapons.types.shaft

class LinearInterpolator(
        private var startValue: Float = 0f,
        private var endValue: Float = 1f
) {
    fun setInterval(startValue: Float, endValue: Float) {
        this.startValue = startValue
        this.endValue = endValue
    }

    fun interpolate(t: Float): Float {
        return startValue + (endValue - startValue) * t
    }
}
