/*
 * Turns battle-related redux actions into analytics events: collect registers, inside a gateway
 * configurator, one subscriber each for entering a battle, finishing a round, exiting and starting
 * a search, and each goes through sendEvent.
 */
package tanks.client.lobby.redux.metrics

import alternativa.ServiceDelegate
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.matchmaking.MatchmakingActions

object BattleMetrics {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()


    private fun getBattleCount(): Int = MatchmakingActions.counterBattles

    /**
     * Подписка на экшны для отсылки статистики.
     */
    fun collect() {
        gateway.addConfigurator {
            gateway.subscribe(MatchmakingActions.EnterToBattle::class) {
                getBattleCount()
                sendEvent("start")
            }

            gateway.subscribe(BattleStatisticsAction.FinishRound::class) {

                sendEvent("end")
            }

            gateway.subscribe(BattleStatisticsAction.ExitFromBattle::class) {
                // Exits after the battle has finished are skipped, so leave marks only early
                // exits.
                if (!it.isBattleFinish) {
                    sendEvent("leave")
                }
            }

            gateway.subscribe(MatchmakingActions.Play::class) {

                sendEvent("search")
            }
        }
    }

    private fun sendEvent(name: String) {
        // Every event uses category battle and the matchmaking battle counter as label, read when
        // the event is sent.
        StatisticsSender.sendEvent("battle", name, getBattleCount().toString())
    }
}
