/*
 * Query for boss modes: whether the local user is boss, and each team's boss.
 */
package alternativa.tanks.models.battle

import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface GameModeWithBoss {
  fun localUserIsBoss(): Boolean
  fun getBoss(team: BattleTeam = BattleTeam.NONE): BattleEntity?
}
