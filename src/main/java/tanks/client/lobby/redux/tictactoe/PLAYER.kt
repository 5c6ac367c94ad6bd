/*
 * Ties each side to its mark: the human plays TIC and the computer plays TAC.
 */
package tanks.client.lobby.redux.tictactoe

enum class PLAYER(val cellTYPE: CELL_TYPE) {
    HUMAN(CELL_TYPE.TIC),
    COMPUTER(CELL_TYPE.TAC)
}
