/*
 * Mutable score and time limits for a battle, both defaulting to zero.
 */
package projects.tanks.multiplatform.battleservice.model.createparams

class BattleLimits(
    var scoreLimit: Int = 0,
    var timeLimitInSec: Int = 0
) {

    /**
     * With default values this yields "BattleLimits [scoreLimit = 0 timeLimitInSec = 0 ]".
     */
    override fun toString(): String {
        var res = "BattleLimits ["
        res += "scoreLimit = $scoreLimit "
        res += "timeLimitInSec = $timeLimitInSec "
        res += "]"
        return res
    }
}
