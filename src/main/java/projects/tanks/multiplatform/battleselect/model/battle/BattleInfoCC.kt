/*
 * Carries a battle's round flag, suspicion level and remaining seconds as mutable fields;
 * BattleInfoModelBase registers a codec for this type as its constructor codec.
 */
package projects.tanks.multiplatform.battleselect.model.battle

import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

open class BattleInfoCC {
    var roundStarted: Boolean = false
    /**
     * Has no default value, so it must be set before it is read or toString throws.
     */
    lateinit var suspicionLevel: BattleSuspicionLevel
    var timeLeftInSec: Int = 0

    constructor()

    constructor(
        roundStarted: Boolean,
        suspicionLevel: BattleSuspicionLevel,
        timeLeftInSec: Int
    ) {
        this.roundStarted = roundStarted
        this.suspicionLevel = suspicionLevel
        this.timeLeftInSec = timeLeftInSec
    }

    override fun toString(): String {
        var res = "BattleInfoCC ["
        res += "roundStarted = $roundStarted "
        res += "suspicionLevel = $suspicionLevel "
        res += "timeLeftInSec = $timeLeftInSec "
        res += "]"
        return res
    }
}
