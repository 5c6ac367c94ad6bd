/*
 * Holds the construction parameters received by the battle creation model. The no-argument
 * constructor lets fields be filled one by one, and the full constructor sets all six at once.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect.create

import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits

class BattleCreateCC {
    var battleCreationDisabled: Boolean = false

    /**
     * These lateinit fields have no default, so reading them before they are set, including
     * through toString, throws UninitializedPropertyAccessException.
     */
    lateinit var battlesLimits: List<BattleLimits>

    lateinit var defaultRange: Range

    lateinit var maxRange: Range

    var maxRangeLength: Int = 0

    var ultimatesEnabled: Boolean = false

    constructor() {
    }

    constructor(battleCreationDisabled: Boolean, battlesLimits: List<BattleLimits>, defaultRange: Range, maxRange: Range, maxRangeLength: Int, ultimatesEnabled: Boolean) {
        this.battleCreationDisabled = battleCreationDisabled
        this.battlesLimits = battlesLimits
        this.defaultRange = defaultRange
        this.maxRange = maxRange
        this.maxRangeLength = maxRangeLength
        this.ultimatesEnabled = ultimatesEnabled
    }

    /**
     * Builds a single line listing every field as name = value, each followed by a space, inside
     * BattleCreateCC [ ].
     */
    override fun toString(): String {
        var res : String = "BattleCreateCC [";
        res += "battleCreationDisabled = " + battleCreationDisabled + " ";
        res += "battlesLimits = " + battlesLimits + " ";
        res += "defaultRange = " + defaultRange + " ";
        res += "maxRange = " + maxRange + " ";
        res += "maxRangeLength = " + maxRangeLength + " ";
        res += "ultimatesEnabled = " + ultimatesEnabled + " ";
        res += "]";
        return res
    }
}
