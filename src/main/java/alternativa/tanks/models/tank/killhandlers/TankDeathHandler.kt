package alternativa.tanks.models.tank.killhandlers

/**
 * Applies a tank's death; the tank respawns after [respawnDelay] ms.
 */
interface TankDeathHandler {
    fun handleTankDeath(respawnDelay: Int)
}
