/*
 * Applies game-settings actions to a GameSettings value and saves the result only when it differs
 * from the incoming state. ChangeGameSettings acts as a partial update, while
 * InitPersonalMessageReceiveMode turns a chat receive mode into the friends-only flag.
 */
package tanks.client.lobby.redux.settings

import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

fun gameSettingsReducer(action: Any, state: GameSettings): GameSettings {
    var newState = state
    when (action) {
        is ChangeGameSettings -> {
            // Each null field in the action keeps the current value. For example, an action with
            // only sound = false set changes sound alone.
            newState = state.copy(
                showDamage = action.showDamage ?: state.showDamage,
                showMovementIndicator = action.showMovementIndicator ?: state.showMovementIndicator,
                alternateCamera = action.alternateCamera ?: state.alternateCamera,
                showChat = action.showChat ?: state.showChat,
                showNotifications = action.showNotifications ?: state.showNotifications,
                receivePMsOnlyFromFriends = action.receivePMsOnlyFromFriends ?: state.receivePMsOnlyFromFriends,
                sound = action.sound ?: state.sound,
                lobbyMusicVolume = action.lobbyMusicVolume ?: state.lobbyMusicVolume,
                lobbySoundVolume = action.lobbySoundVolume ?: state.lobbySoundVolume,
                freeCamera = action.freeCamera ?: state.freeCamera,
                autoSuicide = action.autoSuicide ?: state.autoSuicide,
                autoSupply = action.autoSupply ?: state.autoSupply
            )
        }

        is InitPersonalMessageReceiveMode -> {
            // Any mode other than FRIENDS_ONLY sets the flag to false.
            newState = state.copy(
                receivePMsOnlyFromFriends = action.mode == PersonalMessageReceiveMode.FRIENDS_ONLY
            )
        }
    }
    // Unmatched actions leave newState as the same object, so they return unchanged and are not
    // saved.
    if (newState != state) {
        newState.save()
    }
    return newState
}
