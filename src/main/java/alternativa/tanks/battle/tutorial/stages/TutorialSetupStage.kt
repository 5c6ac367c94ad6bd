/*
 * Prepares the battle view at the start of the tutorial. It hides the battle progress, supplies
 * and score elements, sets the battle mode to DM, starts the round and navigates to the battle
 * screen, all through gateway actions.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.tanks.battle.tutorial.BaseTutorialStage
import projects.tanks.multiplatform.battleservice.BattleMode
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class TutorialSetupStage : BaseTutorialStage() {
    /**
     * Always true, because the stage has nothing to wait for once startTutorialStage has
     * dispatched its actions.
     */
    override val isTutorialStageComplete = true
        get

    override fun startTutorialStage() {
        hideInterfaceElements()

        gateway.dispatch(BattleStatisticsAction.SetBattleMode(BattleMode.DM))
        gateway.dispatch(BattleStatisticsAction.StartRound)
        gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Battle(), false))
    }

    private fun hideInterfaceElements() {
        gateway.dispatch(BattleViewActions.SetElementsVisibility(
            false,
            listOf(BattleViewElement.BattleProgress, BattleViewElement.SuppliesButton, BattleViewElement.ScoreButton)
        ))
    }
}
