/*
 * Lists the kinds of spawn point and parses them from map strings.
 */
package alternativa.tanks.battle.map

enum class SpawnPointType {
    DM, RED, BLUE, DOM_RED, DOM_BLUE, RUGBY_BLUE, RUGBY_RED, UNKNOWN;


    companion object {
        /**
         * Matching is exact and case-sensitive, so "Red" or any unlisted string yields UNKNOWN.
         */
        operator fun invoke(value: String): SpawnPointType =
            when (value) {
                "dm" -> DM
                "red" -> RED
                "blue" -> BLUE
                "dom-blue" -> DOM_BLUE
                "rugby-blue" -> RUGBY_BLUE
                "dom-red" -> DOM_RED
                "rugby-red" -> RUGBY_RED
                else -> UNKNOWN
            }
    }
}
