/*
 * Configures an entity as a tutorial battle bot by creating its path, decision, chassis, movement,
 * obstacle, priority and title components in a fixed order. Invoking the object is the whole
 * setup.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.RemoteTrackedChassisController
import alternativa.tanks.battle.tutorial.bots.BotDecisionMaker
import alternativa.tanks.battle.tutorial.bots.BotMovementController
import alternativa.tanks.battle.tutorial.bots.BotPath
import alternativa.tanks.battle.tutorial.bots.BotPrioritiesInfo
import alternativa.tanks.battle.tutorial.bots.ObstacleDetector
import alternativa.tanks.display.usertitle.component.UserTitleComponent
import alternativa.tanks.entity.BattleEntity

object BattleBotConfig : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<BotPath>()
        entity.createComponent<BotDecisionMaker>()
        entity.createComponent<TutorialBattleBot>()
        entity.createComponent<RemoteTrackedChassisController>()
        entity.createComponent<BotMovementController>()
        entity.createComponent<ObstacleDetector>()
        // The init block sets up this component with the accuracy and interest constants declared
        // below.
        entity.createComponent<BotPrioritiesInfo> { init(BOT_ACCURACY_TO_BOT, BOT_INTEREST_TO_BOT) }
        entity.createComponent<UserTitleComponent>()
        // Created after UserTitleComponent, which this configurator looks up when it starts.
        entity.createComponent<BattleBotTitleConfigurator>()
    }

    private const val BOT_ACCURACY_TO_BOT = 1f
    private const val BOT_INTEREST_TO_BOT = 10f

}
