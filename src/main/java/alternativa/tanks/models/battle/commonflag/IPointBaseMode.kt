/*
 * Contract for a point-based battle mode. It exposes the mode's flags and team points, sets up
 * each flag from its data, team and sprite, sets up each point from its data and a 3D pedestal
 * resource, and can drop a flag.
 */
package alternativa.tanks.models.battle.commonflag

import alternativa.resources.types.ImageResource
import alternativa.resources.types.Tanks3DSResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface IPointBaseMode {
    val flags: List<ClientFlag>
    val points: List<ClientTeamPoint>

    fun dropFlag()
    fun initFlag(flagData: ClientFlag, team: BattleTeam, flagSprite: ImageResource)
    fun initPoint(pointData: ClientTeamPoint, pedestal3D: Tanks3DSResource)
}
