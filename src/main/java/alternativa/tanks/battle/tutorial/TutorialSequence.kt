/*
 * Runs the tutorial as a fixed chain of stage components and moves to the next one on a tick when
 * the current stage reports completion. The stages are created as components of the same entity
 * when this component initializes. startComponent then hides the menu button and registers the
 * tick. The head of the list is always the current stage. A completed sentinel at the front makes
 * the first tick start the setup stage, and an incomplete sentinel at the end halts the chain.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.tutorial.stages.BattleStage
import alternativa.tanks.battle.tutorial.stages.BonusPickupStage
import alternativa.tanks.battle.tutorial.stages.PlayerTankStage
import alternativa.tanks.battle.tutorial.stages.ShowBattleViewStage
import alternativa.tanks.battle.tutorial.stages.TankMovementStage
import alternativa.tanks.battle.tutorial.stages.TargetPracticeStage
import alternativa.tanks.battle.tutorial.stages.TutorialCompleteStage
import alternativa.tanks.battle.tutorial.stages.TutorialSetupStage
import alternativa.tanks.entity.EntityComponent

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement

class TutorialSequence : EntityComponent(), TickFunction {
    private lateinit var gateway: ReduxToModelGateway<TOState>
    private lateinit var tanksFactory: TutorialTanksFactory
    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    /**
     * Empty until initComponent fills it; tick reads index 0, so ticking must begin only after
     * that.
     */
    private var stages = emptyList<TutorialStage>()

    fun init(gateway: ReduxToModelGateway<TOState>) {
        this.gateway = gateway
    }

    override fun initComponent() {
        tanksFactory = entity.getComponent()
        createStages()
    }

    private fun createStages() {
        stages = listOf(
            SentinelStage(true),
            entity.createComponent(TutorialSetupStage::class),
            entity.createComponent(PlayerTankStage::class),
            entity.createComponent(ShowBattleViewStage::class),
            entity.createComponent(TankMovementStage::class),
            entity.createComponent(TargetPracticeStage::class),
            entity.createComponent(BonusPickupStage::class),
            entity.createComponent(BattleStage::class) { init(botCount = 6) },
            entity.createComponent(TutorialCompleteStage::class),
            SentinelStage(false)
        )
    }

    override fun startComponent() {
        hideMenuButton()
        world.addTickFunction(this)
    }

    private fun hideMenuButton() {
        gateway.dispatch(BattleViewActions.SetVisibility(false, BattleViewElement.Menu))
    }

    /**
     * At most one stage advances per tick, so a stage that completes as soon as it starts is only
     * passed on the following tick.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        if (isCurrentStageComplete()) {
            startNextStage()
        }
    }

    private fun isCurrentStageComplete() = stages[0].isTutorialStageComplete

    private fun startNextStage() {
        // Dropping the head makes the next stage current; the final sentinel never completes, so
        // the list is never emptied here.
        stages = stages.drop(1)
        stages[0].startTutorialStage()
    }

    private class SentinelStage(private val complete: Boolean) : TutorialStage {
        override val isTutorialStageComplete = complete

        override fun startTutorialStage() {}
    }
}
