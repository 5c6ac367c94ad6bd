/*
 * Reducer that maps each known action to a copied LocalBattleUserState and returns the same
 * instance for any other action.
 */
package tanks.client.lobby.redux.battle

/**
 * The else-if chain stops at the first matching action type, so one call changes only that
 * action's fields.
 */
fun setLocalBattleUserReducer(action: Any, state: LocalBattleUserState): LocalBattleUserState {
    var newState = state

    if (action is SetSuicideEnabled) {
        newState = state.copy(suicideEnabled = action.isEnabled)
    } else if (action is SetSuicideDelay) {
        newState = state.copy(suicideDelayInMs = action.delayInMs)
    } else if (action is SetLocalTankState) {
        // Deactivating the tank also clears the suicide stage: SUICIDE followed by
        // SetLocalTankState(false) gives NONE. Activating it keeps whatever stage is already set.
        newState = state.copy(
            suicideStage = if (action.isActive) state.suicideStage else SuicideStage.NONE,
            localTankIsActive = action.isActive
        )
    } else if (action is SetReArmorDelay) {
        newState = state.copy(reArmorDelayInMs = action.delayInMs)
    } else if (action is ResetReArmorDelay) {
        newState = state.copy(reArmorDelayInMs = 0)
    } else if (action is SetReArmorTemporaryDisabled) {
        newState = state.copy(isReArmorTemporaryDisabled = action.isReArmorTemporaryDisabled)
    } else if (action is SuicideActivated) {
        newState = state.copy(suicideStage = SuicideStage.SUICIDE)
    }

    return newState
}
