/*
 * Connects the battle statistics model to the Redux store and to the battle entity. During
 * game-mode config collection it adds a TanksUserInfoComponent to the battle entity, and
 * onGameModeCreated stores that entity for later lookups. On load it dispatches Init, then
 * StartRound or FinishRound depending on whether the battle is running. Rank changes and round
 * transitions become Redux actions. Rank changes and round finishes also send messages to the
 * battle entity, so onGameModeCreated must have run before either.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.tanks.battle.objects.tank.hud.HideTankHud
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleservice.model.statistics.StatisticsModelBase
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class StatisticsModel : StatisticsModelBase(), ObjectLoadListener, ObjectUnloadListener, GameModeConfigProvider, GameModeCreationListener {

    private val gateway : ReduxToModelGateway<TOState> by ServiceDelegate()

    /**
     * Every battle entity built from the collected config gets a TanksUserInfoComponent, which
     * receives the UpdateRank and SetTankUserInfo messages these models send.
     */
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig { battleEntity ->
            battleEntity.createComponent(TanksUserInfoComponent::class){}
        }
    }

    override fun objectLoaded() {
        val initParam = initParam

        // -1 means the battle has no time limit
        val timeLeft = if(battleHasTimeLimit()) initParam.timeLeft else - 1

        gateway.dispatch(BattleStatisticsAction.Init(timeLeft, getBattleName(), initParam.limits.scoreLimit))
        // The running flag picks whether the statistics UI starts in the round or the finished
        // state.
        if(initParam.running){
            gateway.dispatch(BattleStatisticsAction.StartRound)
        } else {
            gateway.dispatch(BattleStatisticsAction.FinishRound)
        }
    }


    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }

    override fun onRankChanged(userId: Long, newRank: Byte, forceUpRankForNewbies: Boolean) {
        gateway.dispatch(BattleUsersActions.UpdateUserRank(userId, newRank))
        // The battle entity's TanksUserInfoComponent forwards UpdateRank to the matching tank as
        // RankChanged. When forceUpRankForNewbies is true, only the Redux store is updated.
        // getMandatoryData needs the entity stored by onGameModeCreated.
        if(!forceUpRankForNewbies) getMandatoryData(BattleEntity::class).send(UpdateRank(userId, newRank.toInt()))
    }

    override fun roundFinish(showResultTable: Boolean, reward: List<UserReward>, timeToRestart: Int) {
        // If no entity carries the LocalTank tag, the ?. call skips the HUD hide.
        getMandatoryData(BattleEntity::class).world.findEntityByTag("LocalTank")?.send(HideTankHud)
        gateway.dispatch(BattlePauseActions.PauseDeactivated)
        // Passing every BattleViewElement value hides all HUD elements at once.
        gateway.dispatch(BattleViewActions.SetElementsVisibility(false, BattleViewElement.values().toList()))
        gateway.dispatch(BattleResultActions.SetRewards(reward))

        gateway.dispatch(BattleStatisticsAction.FinishRound)
        // The handler is resolved on each call from the service registered as "ui".
        val handler: PlatformHandler by ServiceDelegate("ui")
        // Leave the battle and show the result screen after a short delay
        handler.postDelayed(HandlerTask {
            // This runs 2000 ms after roundFinish, on the ui handler, and dispatches
            // ExitFromBattle before navigating to BattleResult.
            gateway.dispatch(BattleStatisticsAction.ExitFromBattle(true))
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.BattleResult))
        }, 2000)

    }

    override fun roundStart(timeLimitInSec: Int, valuableRound: Boolean) {
        // This follows the same rule as objectLoaded: a zero time limit in initParam sends -1
        // whatever timeLimitInSec holds. For example, limit 0 and timeLimitInSec 600 give -1.
        if (battleHasTimeLimit()) {
            gateway.dispatch(BattleStatisticsAction.SetRemainingTime(timeLimitInSec))
        }
        else {
            gateway.dispatch(BattleStatisticsAction.SetRemainingTime(-1))
        }
        gateway.dispatch(BattleStatisticsAction.StartRound)
    }

    override fun roundStop() {
    }


    override fun fundChange(fund: Int) {
    }

    override fun resetBattleName() {
    }

    override fun statusProbablyCheaterChanged(userId: Long, suspicious: Boolean, suspiciousByIp: Boolean) {
    }

    override fun setBattleName(name: String) {
    }

    private fun getBattleName(): String = BattleInfoUtils.buildBattleName(initParam.mapName, initParam.modeName)

    /**
     * A time limit of 0 seconds means the battle has no time limit.
     */
    private fun battleHasTimeLimit() = initParam.limits.timeLimitInSec != 0

    override fun onGameModeCreated(entity: BattleEntity) {
        // The entity is stored so that getMandatoryData(BattleEntity::class) in onRankChanged and
        // roundFinish can find it.
        putData(BattleEntity::class, entity)
    }
}
