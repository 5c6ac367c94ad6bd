/*
 * Builds a target-practice bot entity from the behaviour-tree bot component and a component that,
 * on ReadyToSpawnMessage, calls the supplied kill callback and then schedules the entity's
 * destruction.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.battle.objects.tank.messages.ReadyToSpawnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class TargetPracticeBotConfig(private val killCallback: () -> Unit) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.run {
            createComponent(TargetPracticeBot::class)
            // killCallback is lateinit, so init must have run before any ReadyToSpawnMessage
            // reaches the handler.
            createComponent(DestroyOnReadyToSpawn::class) { init(this@TargetPracticeBotConfig.killCallback) }
        }
    }

    class DestroyOnReadyToSpawn : EntityComponent() {
        private lateinit var killCallback: () -> Unit

        fun init(killCallback: () -> Unit) {
            this.killCallback = killCallback
        }

        override fun initComponent() {
            entity.on(ReadyToSpawnMessage::class, 0, false) {
                killCallback()
                world.destroyEntityDelayed(entity)
            }
        }
    }
}
