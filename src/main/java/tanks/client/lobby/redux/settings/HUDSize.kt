/*
 * Three HUD size choices, ordered smallest to largest.
 */
package tanks.client.lobby.redux.settings

enum class HUDSize {
    SMALL, MEDIUM, LARGE
}
