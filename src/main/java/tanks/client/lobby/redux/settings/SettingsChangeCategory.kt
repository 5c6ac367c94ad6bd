/*
 * Action telling settingsReducer which category to make current.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

data class SettingsChangeCategory(val category: SettingsCategory) : Action
