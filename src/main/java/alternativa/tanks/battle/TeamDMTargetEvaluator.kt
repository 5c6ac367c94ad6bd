/*
 * Evaluator that is told which team the local player belongs to.
 */
package alternativa.tanks.battle

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface TeamDMTargetEvaluator {
    fun setLocalTeamType(teamType: BattleTeam)
}
