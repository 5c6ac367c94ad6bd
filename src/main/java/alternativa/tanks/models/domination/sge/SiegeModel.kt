/*
 * Runs the client side of the Siege battle mode. It reports its mode as SGE and adds a
 * GameModeSiege component to the entity config it collects. It also turns control point events
 * into localized HUD messages, which it dispatches to the redux store through the gateway. Each
 * message passes the point's name as its only argument.
 */
package alternativa.tanks.models.domination.sge

import alternativa.ServiceDelegate
import alternativa.tanks.battle.modes.GameModeSiege
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.domination.IDominationSpecificModel
import alternativa.tanks.models.domination.hud.KeyPoint

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.sge.SiegeModelBase
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType

class SiegeModel : SiegeModelBase(), BattleModel, GameModeConfigProvider, IDominationSpecificModel {

    /**
     * Resolved lazily through ServiceDelegate; every HUD message in this class goes through it.
     */
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override val battleMode: BattleMode
        get() = BattleMode.SGE

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig { it.createComponent<GameModeSiege>() }
    }

    /**
     * Picks the message from the capturing team: BLUE gives the blue-captured message, and every
     * other team value falls to the red branch.
     */
    override fun onPointCaptured(keyPoint: KeyPoint, capturingTeam: BattleTeam) {
        if (capturingTeam == BattleTeam.BLUE) {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.BLUE, BattleMessageContent.SGE_BLUE_CAPTURED_POINT, arrayOf(keyPoint.name)))
        } else {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.RED, BattleMessageContent.SGE_RED_CAPTURED_POINT, arrayOf(keyPoint.name)))
        }
    }

    /**
     * Only a switch to active posts a message, announcing a new point to capture; a point becoming
     * inactive posts nothing.
     */
    override fun pointActiveStateChanged(keyPoint: KeyPoint) {
        if (keyPoint.active) {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.POSITIVE, BattleMessageContent.SGE_NEW_POINT_TO_CAPTURE, arrayOf(keyPoint.name)))
        }
    }

    override fun onPointNeutralized(keyPoint: KeyPoint, oldState: ControlPointState, formerOwnerTeam: BattleTeam) {

    }

}
