/*
 * Holds one battle mode's lighting: a colour for each team and an attenuation start and end shared
 * by all teams, with getLightForTeam choosing the colour by team.
 */
package alternativa.tanks.models.teamlight

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class ModeLight(
        private val redTeamLight: TeamLightColor,
        private val blueTeamLight: TeamLightColor,
        private val neutralTeamLight: TeamLightColor,
        val attenuationBegin: Float,
        val attenuationEnd: Float
) {

    fun getLightForTeam(team: BattleTeam) = when (team) {
        BattleTeam.RED -> redTeamLight
        BattleTeam.BLUE -> blueTeamLight
        BattleTeam.NONE -> neutralTeamLight
    }
}
