/*
 * Immutable snapshot of a round: a row-major nine-cell board (index = row*3 + column), the winner
 * and its line, a dead-heat flag, and a score that starts at 0 for both sides.
 */
package tanks.client.lobby.redux.tictactoe

data class TicTacToeState(
    val table: List<CELL_TYPE> = listOf(
        CELL_TYPE.NONE, CELL_TYPE.NONE, CELL_TYPE.NONE,
        CELL_TYPE.NONE, CELL_TYPE.NONE, CELL_TYPE.NONE,
        CELL_TYPE.NONE, CELL_TYPE.NONE, CELL_TYPE.NONE
    ),
    val winner: PLAYER? = null,
    val deadHeat: Boolean = false,
    val winnerLines: TicTacToeLine? = null,
    val score: Map<PLAYER, Int> = mapOf(
        PLAYER.HUMAN to 0,
        PLAYER.COMPUTER to 0
    )
)
