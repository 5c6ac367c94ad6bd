/*
 * Names the lobby screens that a layout switch starts from or goes to.
 */
package projects.tanks.multiplatform.commons.models.layout

enum class LayoutState {
    MATCHMAKING,
    BATTLE_SELECT,
    GARAGE,
    BATTLE,
    RELOAD_SPACE,
    CLAN
}
