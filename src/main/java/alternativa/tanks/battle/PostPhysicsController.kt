package alternativa.tanks.battle

/**
 * Hook for work that needs the updated physics state.
 */
interface PostPhysicsController {
    /**
     * Runs after the physics update.
     *
     * @param deltaTimeSec time passed since last physics update
     */
    fun runAfterPhysicsUpdate(deltaTimeSec: Float)
}
