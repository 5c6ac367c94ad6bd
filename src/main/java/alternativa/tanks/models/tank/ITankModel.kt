package alternativa.tanks.models.tank

import alternativa.tanks.entity.BattleEntity

/**
 * Gives access to a user's tank BattleEntity; TankFunctions wraps it as extensions.
 */
interface ITankModel {
    fun getTankEntityOrNull(): BattleEntity?
    fun getTankEntity(): BattleEntity
    fun sendDeathConfirmationCommand()
    fun die(respawnDelay: Int)
}
