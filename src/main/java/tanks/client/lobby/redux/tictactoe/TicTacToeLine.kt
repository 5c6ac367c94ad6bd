/*
 * Holds the board indices of one line and counts or finds a given mark among those cells.
 */
package tanks.client.lobby.redux.tictactoe

class TicTacToeLine(vararg val index: Int) {
    fun contains(table: List<CELL_TYPE>, cellTYPE: CELL_TYPE): Boolean {
        return count(table, cellTYPE) > 0
    }
    fun count(table: List<CELL_TYPE>, cellTYPE: CELL_TYPE): Int {
        return index.count { table[it] == cellTYPE }
    }
    fun indexInTableOf(table: List<CELL_TYPE>, cellTYPE: CELL_TYPE): Int {
        // Returns -1 when no cell in the line holds the mark.
        return index.firstOrNull { table[it] == cellTYPE } ?: -1
    }
}
