/*
 * Plain holder pairing a matchmaking mode with an integer rank, built either empty or from both
 * values; toString prints both fields.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.modes

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

class MatchmakingModeRank() {
    /**
     * Reading this before it is assigned throws, so toString fails on an instance made with the
     * empty constructor.
     */
    lateinit var matchmakingMode: MatchmakingMode
    var rank: Int = 0

    constructor(
        matchmakingMode: MatchmakingMode,
        rank: Int
    ) : this() {
        this.matchmakingMode = matchmakingMode
        this.rank = rank
    }

    override fun toString(): String {
        var result = "MatchmakingModeRank ["
		result += "matchmakingMode = " + matchmakingMode + " "
        result += "rank = " + rank + " "
        result += "]"
        return result
    }
}
