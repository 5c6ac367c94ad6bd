/*
 * Entity message for installing a mine, carrying the mine's team and whether it is friendly.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class InstallMineMessage(val mineTeam: BattleTeam, val isFriendlyMine: Boolean) : EntityMessage
