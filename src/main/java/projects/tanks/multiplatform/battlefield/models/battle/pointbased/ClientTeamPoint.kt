/*
 * Holds one team point of a point-based battle: its numeric id, owning team and flag base
 * position, filled either through the full constructor or field by field after the empty one.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased

open class ClientTeamPoint {
    lateinit var flagBasePosition: alternativa.math.Vector3

    var id: Int = 0

    lateinit var teamType: projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam


    /**
     * Leaves the lateinit fields unset, so reading them, or calling toString, before assignment
     * throws.
     */
    constructor() {
    }

    constructor(flagBasePosition: alternativa.math.Vector3, id: Int, teamType: projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam)  {
        this.flagBasePosition = flagBasePosition
        this.id = id
        this.teamType = teamType
    }

    override fun toString(): String {
        return "ClientTeamPoint [" +
                "flagBasePosition" + " = " + flagBasePosition + " " +
                "id" + " = " + id + " " +
                "teamType" + " = " + teamType + " " +
                "]"
    }

}
