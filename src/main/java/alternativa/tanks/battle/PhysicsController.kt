package alternativa.tanks.battle

/**
 * Hook for work that must be done before each physics step.
 */
interface PhysicsController {
    /**
     * Runs before the physics update.
     *
     * @param dt length of the coming physics step in seconds
     */
    fun runBeforePhysicsUpdate(dt: Float)
}
