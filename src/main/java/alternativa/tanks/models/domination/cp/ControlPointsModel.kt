/*
 * Implements the client side of the control-points battle mode. It reports its mode and registers
 * a GameModeControlPoints component into the entity config. It also turns point neutralization and
 * capture callbacks into localized HUD battle messages, sent through the Redux gateway. Each
 * message is coloured by team and carries the key point's name as its single argument.
 */
package alternativa.tanks.models.domination.cp

import alternativa.ServiceDelegate
import alternativa.tanks.battle.modes.GameModeControlPoints
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.domination.IDominationSpecificModel
import alternativa.tanks.models.domination.hud.KeyPoint

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.cp.ControlPointsModelBase
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType

class ControlPointsModel : ControlPointsModelBase(), BattleModel, GameModeConfigProvider, IDominationSpecificModel {

    /**
     * Resolved through ServiceDelegate; it is the only route by which this model sends battle
     * messages to the Redux store.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override val battleMode: BattleMode
        get() = BattleMode.CP

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig {
            it.createComponent<GameModeControlPoints>()
        }
    }

    /**
     * The message names the team that lost the point (formerOwnerTeam), not the team that caused
     * the neutralization.
     */
    override fun onPointNeutralized(keyPoint: KeyPoint, oldState: ControlPointState, formerOwnerTeam: BattleTeam) {
        // Any team other than BLUE falls to the else branch and is reported with the RED type and
        // content.
        if (formerOwnerTeam == BattleTeam.BLUE) {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.BLUE, BattleMessageContent.DOM_BLUE_LOST_POINT, arrayOf(keyPoint.name)))
        } else {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.RED, BattleMessageContent.DOM_RED_LOST_POINT, arrayOf(keyPoint.name)))
        }
    }

    /**
     * Here the message names the capturing team, so one capture yields one "captured" message for
     * that team.
     */
    override fun onPointCaptured(keyPoint: KeyPoint, capturingTeam: BattleTeam) {
        if (capturingTeam == BattleTeam.BLUE) {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.BLUE, BattleMessageContent.DOM_BLUE_CAPTURED_POINT, arrayOf(keyPoint.name)))
        } else {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.RED, BattleMessageContent.DOM_RED_CAPTURED_POINT, arrayOf(keyPoint.name)))
        }
    }

    override fun pointActiveStateChanged(keyPoint: KeyPoint) {
    }
}
