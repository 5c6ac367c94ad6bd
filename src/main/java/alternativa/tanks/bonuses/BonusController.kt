package alternativa.tanks.bonuses

/**
 * One motion phase of a dropped bonus box (falling, landing); the box forwards its physics and
 * render callbacks to the phase it is in.
 */
interface BonusController {
    fun start()

    fun runBeforePhysicsUpdate(dt: Float)

    fun interpolatePhysicsState(interpolationCoeff: Float)

    fun render()
}
