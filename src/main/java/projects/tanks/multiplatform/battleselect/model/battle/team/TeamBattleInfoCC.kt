/*
 * Carries a team battle's state: each team's score and the users on the blue and red sides.
 */
package projects.tanks.multiplatform.battleselect.model.battle.team

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

open class TeamBattleInfoCC {
    var scoreBlue: Int = 0
    var scoreRed: Int = 0
    /**
     * Both lists are lateinit, so on an instance built with the no-argument constructor, toString
     * or any read throws until they are assigned. A printed list shows each BattleInfoUser through
     * its own toString.
     */
    lateinit var usersBlue: List<BattleInfoUser>
    lateinit var usersRed: List<BattleInfoUser>

    constructor()

    constructor(scoreBlue: Int, scoreRed: Int, usersBlue: List<BattleInfoUser>, usersRed: List<BattleInfoUser>) {
        this.scoreBlue = scoreBlue
        this.scoreRed = scoreRed
        this.usersBlue = usersBlue
        this.usersRed = usersRed
    }

    override fun toString(): String {
        var result = "TeamBattleInfoCC ["
        result += "scoreBlue = ${scoreBlue} "
        result += "scoreRed = ${scoreRed} "
        result += "usersBlue = ${usersBlue} "
        result += "usersRed = ${usersRed} "
        return result + "]"
    }
}
