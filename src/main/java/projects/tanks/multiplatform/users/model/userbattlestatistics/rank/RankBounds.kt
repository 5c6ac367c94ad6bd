/*
 * Holds a pair of integer bounds, lowBound and topBound, which both default to zero, and a
 * readable toString.
 */
package projects.tanks.multiplatform.users.model.userbattlestatistics.rank

open class RankBounds(
    public var lowBound: Int = 0,
    public var topBound: Int = 0
) {
    override fun toString(): String {
        return "RankBounds [lowBound = ${lowBound} topBound = ${topBound} ]"
    }
}
