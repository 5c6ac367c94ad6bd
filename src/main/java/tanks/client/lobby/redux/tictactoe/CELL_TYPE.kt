/*
 * Marks a board cell can hold, with NONE meaning empty.
 */
package tanks.client.lobby.redux.tictactoe

enum class CELL_TYPE {
    TIC,
    TAC,
    NONE
}
