/*
 * Immutable snapshot of the local player's suicide and re-armor settings, replaced wholesale
 * through copy by setLocalBattleUserReducer.
 */
package tanks.client.lobby.redux.battle

data class LocalBattleUserState(
    val suicideEnabled: Boolean = false,
    val suicideStage: SuicideStage = SuicideStage.NONE,
    val suicideDelayInMs: Long = 0,
    val reArmorDelayInMs: Long = 0,
    val localTankIsActive: Boolean = false,
    val isReArmorTemporaryDisabled: Boolean = false
)
