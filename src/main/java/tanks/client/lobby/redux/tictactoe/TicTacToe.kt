/*
 * Reducer that turns tic-tac-toe actions into a new TicTacToeState: moves copy the board, a win
 * raises the winner's score, and Reset starts a fresh round but keeps the score. Unknown actions
 * return the incoming state unchanged.
 */
package tanks.client.lobby.redux.tictactoe

fun ticTacToeReducer(action: Any, state: TicTacToeState): TicTacToeState {
    var newState = state
    if (action is TicTacToeActions.DoStep) {
        // The list is copied first, so the previous state's board is never changed.
        val table = ArrayList<CELL_TYPE>(state.table)
        table[action.cellIndex] = action.cellTYPE
        newState = newState.copy(table = table)
    }
    else if (action is TicTacToeActions.Win) {
        val score = HashMap<PLAYER, Int>(state.score)
        // A player with no score entry counts from 0, so a HUMAN score of 2 becomes 3.
        score[action.player] = (state.score[action.player] ?: 0) + 1
        newState = newState.copy(winner = action.player, winnerLines = action.line, score = score)
    }
    else if (action is TicTacToeActions.DeadHeat) {
        newState = newState.copy(deadHeat = true)
    }
    else if (action is TicTacToeActions.Reset) {
        newState = TicTacToeState(score = state.score)
    }

    return newState
}
