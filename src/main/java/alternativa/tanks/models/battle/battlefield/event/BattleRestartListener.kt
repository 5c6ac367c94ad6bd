package alternativa.tanks.models.battle.battlefield.event

/**
 * Told, through the battle object's event, when a new round of the battle starts.
 */
interface BattleRestartListener {
    fun onBattleRestart()
}
