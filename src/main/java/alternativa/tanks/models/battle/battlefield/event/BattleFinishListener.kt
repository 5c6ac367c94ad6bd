package alternativa.tanks.models.battle.battlefield.event

/**
 * Told, through the battle object's event, when the battle ends.
 */
interface BattleFinishListener {
    fun onBattleFinish()
}
