package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

/**
 * Reads the control, game and graphics settings from the device storage into the store.
 */
class LoadSettings : Action
