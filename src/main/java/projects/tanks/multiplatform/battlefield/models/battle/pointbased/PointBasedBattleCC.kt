/*
 * Carries the construction data of a point-based battle model, namely its flags and team points;
 * the base model registers this type's codec under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

open class PointBasedBattleCC {
    lateinit var flags: List<ClientFlag>

    lateinit var teamPoints: List<ClientTeamPoint>


    /**
     * Leaves both lists unset; reading either, or calling toString, before assignment throws.
     */
    constructor() {
    }

    constructor(flags: List<ClientFlag>, teamPoints: List<ClientTeamPoint>) {
        this.flags = flags
        this.teamPoints = teamPoints
    }

    override fun toString(): String {
        return "PointBasedBattleCC [" +
                "flags" + " = " + flags + " " +
                "teamPoints" + " = " + teamPoints + " " +
                "]"
    }
}
