/*
 * Callbacks for control point changes: a point being captured by a team, a point being neutralized
 * with its prior state and owner, and a change in a point's active state.
 */
package alternativa.tanks.models.domination

import alternativa.tanks.models.domination.hud.KeyPoint
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface IDominationSpecificModel {
    fun onPointCaptured(keyPoint: KeyPoint, capturingTeam: BattleTeam)

    fun onPointNeutralized(keyPoint: KeyPoint, oldState: ControlPointState, formerOwnerTeam: BattleTeam)

    fun pointActiveStateChanged(keyPoint: KeyPoint)
}
