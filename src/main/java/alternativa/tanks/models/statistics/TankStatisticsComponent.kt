/*
 * Runs a callback given through init each time the tank entity receives an AddToBattleMessage.
 */
package alternativa.tanks.models.statistics

import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.entity.EntityComponent

class TankStatisticsComponent : EntityComponent() {

    lateinit private var onLoaded: () -> Unit

    lateinit private var tankComponent: TankComponent

    /**
     * This must be called before the first AddToBattleMessage, otherwise the lateinit onLoaded
     * throws when it is read.
     */
    fun init(onLoaded: () -> Unit) {
        this.onLoaded = onLoaded
    }

    override fun initComponent() {
        tankComponent = entity.getComponent()

        // The callback fires on every such message, not just the first one.
        entity.on<AddToBattleMessage> {
            onLoaded()
        }
    }
}
