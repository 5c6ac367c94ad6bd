package alternativa.tanks.models.tank.killhandlers

/**
 * For a remote tank, the death is applied only when the server confirms it.
 */
interface TankDeathConfirmationHandler {
    fun handleDeathConfirmation()
}
