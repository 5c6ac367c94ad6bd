/*
 * Lists the battle screen elements whose visibility the reducer tracks.
 */
package tanks.client.lobby.redux.battle

enum class BattleViewElement {
    BattleProgress,
    ScoreButton,
    SuppliesButton,
    Menu,
    Message,
    DestroyLogView
}
