/*
 * Carries the challenge time left in seconds; toString gives e.g. "ChallengesTimeCC [timeLeftSec =
 * 5 ]".
 */
package projects.tanks.multiplatform.commons.models.challenge.time

class ChallengesTimeCC(
    public var timeLeftSec: Int = 0
) {
    override fun toString(): String {
        var result = "ChallengesTimeCC "
        result += "[timeLeftSec = $timeLeftSec "
        return result + "]"
    }
}
