/*
 * Query message whose team reads BattleTeam.NONE when no receiver overwrites it.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class GetTeam : EntityMessage {
    var team = BattleTeam.NONE
}
