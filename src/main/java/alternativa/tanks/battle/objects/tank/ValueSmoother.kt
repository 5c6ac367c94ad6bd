package alternativa.tanks.battle.objects.tank

/**
 * Moves a current value toward [targetValue] at a limited speed on each [update].
 */
interface ValueSmoother {
    var targetValue: Float

    /**
     * Sets both the current and the target value to [value].
     */
    fun reset(value: Float)

    /**
     * Snaps the current value to [targetValue].
     */
    fun reset() = reset(targetValue)

    /**
     * Advances the current value by [dt] seconds and returns it.
     */
    fun update(dt: Float): Float
}
