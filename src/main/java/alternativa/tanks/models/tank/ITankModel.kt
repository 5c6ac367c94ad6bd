/*
 * Contract for access to a tank's battle entity, with a nullable and a non-null form, plus
 * commands to confirm death and to die with a respawn delay.
 */
package alternativa.tanks.models.tank

import alternativa.tanks.entity.BattleEntity

interface ITankModel {
    val tankEntityOrNull: BattleEntity?
    val tankEntity: BattleEntity
    fun sendDeathConfirmationCommand()
    fun die(respawnDelay: Int)
}
