/*
 * Runs a human-against-computer game on top of the store. HumanStep places the human's mark, then
 * checks for a win or a full board; if neither, computerStep answers and the same checks run
 * again. The eight winning index triples are built once, and both the computer's choice and the
 * win test scan them in that order. The plain actions only describe changes, and ticTacToeReducer
 * applies them.
 */
package tanks.client.lobby.redux.tictactoe

import com.minofen.redux.Action
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object TicTacToeActions {
    // Human move on an empty cell, followed by the computer's answer unless the game ended
    data class HumanStep(val index: Int) : Thunk<Unit>({ store ->
        if (store.state.ticTacToeState.table[index] == CELL_TYPE.NONE && store.state.ticTacToeState.winner == null) {
            store.dispatch(DoStep(index, PLAYER.HUMAN.cellTYPE))
            val line = isWin(store.state.ticTacToeState.table, PLAYER.HUMAN.cellTYPE)
            if (line != null) {
                store.dispatch(Win(line, PLAYER.HUMAN))
            }
            else if (checkDeadHeat(store)) {
                store.dispatch(DeadHeat)
            }
            else {
                // The full-board check just before this means at least one empty cell remains for
                // the computer's random fallback.
                store.dispatch(computerStep(store.state.ticTacToeState.table));
                val line = isWin(store.state.ticTacToeState.table, PLAYER.COMPUTER.cellTYPE)
                if (line != null) {
                    store.dispatch(Win(line, PLAYER.COMPUTER))
                }
                else if (checkDeadHeat(store)) {
                    store.dispatch(DeadHeat)
                }
            }
        }
    })

    private val mutableLines = mutableListOf<TicTacToeLine>()
    init {
        // Diagonals, then each row and column
        mutableLines.add(TicTacToeLine(0, 4, 8))
        mutableLines.add(TicTacToeLine(2, 4, 6))
        // For it = 1 this adds row 3,4,5 and column 1,4,7.
        listOf(0, 1, 2).forEach {
            mutableLines.add(TicTacToeLine(it * 3, it * 3 + 1, it * 3 + 2))
            mutableLines.add(TicTacToeLine(it, it + 3, it + 6))
        }
    }
    /**
     * Read-only view of the eight lines in insertion order; that order decides which line is
     * picked when several qualify.
     */
    val tableLines: List<TicTacToeLine>
        get() = mutableLines

    /**
     * A full board is a dead heat only because callers test for a win first, so a winning last
     * move still counts as a win.
     */
    private fun checkDeadHeat(store: Store<TOState>) = !store.state.ticTacToeState.table.contains(CELL_TYPE.NONE)
    // Complete an own line if possible, otherwise block the human, otherwise pick a random empty cell
    private fun computerStep(table: List<CELL_TYPE>): DoStep {
        tableLines.forEach {
            // Two computer marks plus an empty cell means one move wins. For example, TAC at 0 and
            // 4 with 8 empty gives DoStep(8, TAC). The second loop applies the same test to block
            // the human.
            if (it.contains(table, CELL_TYPE.NONE) && it.count(table, PLAYER.COMPUTER.cellTYPE) == 2) {
                return DoStep(it.indexInTableOf(table, CELL_TYPE.NONE), PLAYER.COMPUTER.cellTYPE)
            }
        }
        tableLines.forEach {
            if (it.contains(table, CELL_TYPE.NONE) && it.count(table, PLAYER.HUMAN.cellTYPE) == 2) {
                return DoStep(it.indexInTableOf(table, CELL_TYPE.NONE), PLAYER.COMPUTER.cellTYPE)
            }
        }
        return DoStep(table.withIndex().filter { it.value == CELL_TYPE.NONE }.map { it.index }.shuffled().first(), PLAYER.COMPUTER.cellTYPE)
    }
    /**
     * Returns the first line that holds the given mark in all three cells, or null if no line
     * does.
     */
    private fun isWin(table: List<CELL_TYPE>, cellTYPE: CELL_TYPE): TicTacToeLine? {
        return tableLines.firstOrNull { it.count(table, cellTYPE) == 3 }
    }
    object Reset : Action
    data class DoStep(val cellIndex: Int, val cellTYPE: CELL_TYPE) : Action
    data class Win(val line: TicTacToeLine, val player: PLAYER) : Action
    object DeadHeat : Action
}
