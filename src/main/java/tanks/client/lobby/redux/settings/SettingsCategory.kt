/*
 * Six settings categories; Settings selects CONTROL by default.
 */
package tanks.client.lobby.redux.settings

enum class SettingsCategory {
    ACCOUNT, GRAPHIC, SOUND, GAME, CONTROL, HUD
}
