package alternativa.tanks.battle

/**
 * Blends rendered state between physics steps.
 */
interface PhysicsInterpolator {
    /**
     * Interpolates state from previous to current with the given factor.
     *
     * @param interpolationCoeff interpolation factor
     */
    fun interpolatePhysicsState(interpolationCoeff: Float)
}
