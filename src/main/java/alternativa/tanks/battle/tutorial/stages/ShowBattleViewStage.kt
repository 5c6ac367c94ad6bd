/*
 * Passes the world renderer to the lobby state as the battle view.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.tanks.battle.tutorial.BaseTutorialStage
import tanks.client.lobby.redux.battle.BattleViewActions

class ShowBattleViewStage : BaseTutorialStage() {
    /**
     * Complete from the start, so the stage never waits.
     */
    override val isTutorialStageComplete = true

    override fun startTutorialStage() {
        gateway.dispatch(BattleViewActions.SetBattleView(world.renderer))
    }
}
