/*
 * Equips a bot entity with a health component initialised to 1000, plus bot data, Smoky targeting
 * and weapon-control components, by applying this object as a function to a BattleEntity.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.tutorial.bots.BotData
import alternativa.tanks.battle.tutorial.bots.BotWeaponController
import alternativa.tanks.battle.tutorial.bots.SmokyBotTargetingComponent
import alternativa.tanks.entity.BattleEntity

object CommonBotConfig : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.run {
            // The init block runs on the new HealthComponent, so the bot starts with 1000 health.
            createComponent(HealthComponent::class) { init(1000f) }

            createComponent(BotData::class)
            createComponent(SmokyBotTargetingComponent::class)
            createComponent(BotWeaponController::class)
        }
    }
}
