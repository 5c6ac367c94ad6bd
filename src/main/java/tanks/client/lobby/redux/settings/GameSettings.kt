/*
 * Holds the lobby's game options as an immutable data class whose constructor defaults give the
 * initial values, and persists them through the StoredSettings base. doSave writes each field to
 * the given Storage, pairing the property reference with its value, and doLoad builds a new
 * instance by asking getFromStorage for each property along with this instance's current value.
 */
package tanks.client.lobby.redux.settings

import alternativa.osgi.service.storage.Storage

/**
 * Being a data class, a changed setting is made with copy(), giving a new instance, so doLoad also
 * returns a new object instead of changing this one.
 */
data class GameSettings(
    val showDamage: Boolean = true,
    val showMovementIndicator: Boolean = true,
    val alternateCamera: Boolean = false,
    val showChat: Boolean = true,
    val showNotifications: Boolean = true,
    val receivePMsOnlyFromFriends: Boolean = true,
    val sound: Boolean = true,
    val lobbyMusicVolume: Float = 0.1f,
    val lobbySoundVolume: Float = 1f,
    val freeCamera: Boolean = true,
    val autoSuicide: Boolean = true,
    val autoSupply: Boolean = true
) : StoredSettings<GameSettings>() {
    /**
     * A new field needs a line here and a matching argument in doLoad.
     */
    override fun doSave(storage: Storage) {
        saveToStorage(storage, this::showDamage, showDamage)
        saveToStorage(storage, this::showMovementIndicator, showMovementIndicator)
        saveToStorage(storage, this::alternateCamera, alternateCamera)
        saveToStorage(storage, this::showChat, showChat)
        saveToStorage(storage, this::showNotifications, showNotifications)
        saveToStorage(storage, this::receivePMsOnlyFromFriends, receivePMsOnlyFromFriends)
        saveToStorage(storage, this::sound, sound)
        saveToStorage(storage, this::lobbyMusicVolume, lobbyMusicVolume)
        saveToStorage(storage, this::lobbySoundVolume, lobbySoundVolume)
        saveToStorage(storage, this::freeCamera, freeCamera)
        saveToStorage(storage, this::autoSuicide, autoSuicide)
        saveToStorage(storage, this::autoSupply, autoSupply)
    }

    /**
     * Arguments are positional, so they must follow the constructor's parameter order exactly;
     * swapping two Booleans would still compile.
     */
    override fun doLoad(): GameSettings = GameSettings(
        getFromStorage(this::showDamage, showDamage),
        getFromStorage(this::showMovementIndicator, showMovementIndicator),
        getFromStorage(this::alternateCamera, alternateCamera),
        getFromStorage(this::showChat, showChat),
        getFromStorage(this::showNotifications, showNotifications),
        getFromStorage(this::receivePMsOnlyFromFriends, receivePMsOnlyFromFriends),
        getFromStorage(this::sound, sound),
        getFromStorage(this::lobbyMusicVolume, lobbyMusicVolume),
        getFromStorage(this::lobbySoundVolume, lobbySoundVolume),
        // free camera is not read back from storage and always loads as enabled
        true,
        getFromStorage(this::autoSuicide, autoSuicide),
        getFromStorage(this::autoSupply, autoSupply)
    )
}
