package alternativa.tanks.services

/**
 * Shows and hides the offer to turn an overturned tank back.
 */
interface TankTurnOverService {
    fun show()

    fun hide()
}
