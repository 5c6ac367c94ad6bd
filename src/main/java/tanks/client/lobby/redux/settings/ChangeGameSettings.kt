/*
 * Defines a Redux action carrying game settings, with every field defaulting to null so a caller
 * can name only the settings it passes, as in ChangeGameSettings(sound = false).
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

class ChangeGameSettings(
    val showDamage: Boolean? = null,
    val showMovementIndicator: Boolean? = null,
    val alternateCamera: Boolean? = null,
    val showChat: Boolean? = null,
    val showNotifications: Boolean? = null,
    val receivePMsOnlyFromFriends: Boolean? = null,
    val sound: Boolean? = null,
    val lobbyMusicVolume: Float? = null,
    val lobbySoundVolume: Float? = null,
    val freeCamera: Boolean? = null,
    val autoSuicide: Boolean? = null,
    val autoSupply: Boolean? = null
) : Action
