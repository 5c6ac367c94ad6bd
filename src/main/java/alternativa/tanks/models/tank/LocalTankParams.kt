/*
 * Process-wide mutable holder for the local tank's team, which starts as NONE until something
 * assigns it.
 */
package alternativa.tanks.models.tank

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

object LocalTankParams {
    var teamType: BattleTeam = BattleTeam.NONE
}
