/*
 * Closes the tutorial. It sends a completion event, hides the tutorial message, waits 4 seconds on
 * the entity's coroutine scope, and then dispatches CompleteTutorial followed by ResetTutorial.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tanks.client.lobby.redux.battle.BattleTutorialActions
import tanks.client.lobby.redux.metrics.StatisticsSender

class TutorialCompleteStage : BaseTutorialStage() {
    /**
     * Nothing in this class sets this to true.
     */
    override var isTutorialStageComplete = false
        private set

    override fun startTutorialStage() {
        StatisticsSender.sendEvent("tutorial_complete")

        hideTutorialMessage()

        entity.coroutineScope.launch {
            delay(4000L)
            gateway.dispatch(BattleTutorialActions.CompleteTutorial())
            gateway.dispatch(BattleTutorialActions.ResetTutorial)
        }
    }
}
