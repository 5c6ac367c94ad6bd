/*
 * Shows or hides the ultimate indicator by turning incoming messages on the entity into display
 * messages. A charged message sends the show message and an activation message sends the hide
 * message. The handlers are registered in startComponent, so messages sent before the component
 * starts are not handled.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.UltimateChargedMessage
import alternativa.tanks.display.usertitle.component.HideUltimateIndicatorMessage
import alternativa.tanks.display.usertitle.component.ShowUltimateIndicatorMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.ultimate.UltimateActivatedMessage

/**
 * Показывает или прячет значок активации абилки.
 */
class RemoteUltimateComponent : EntityComponent() {

    private lateinit var tankComponent: TankComponent

    override fun startComponent() {

        tankComponent = entity.getComponent(TankComponent::class)

        // Each charged message sends show again, so the indicator stays visible until an
        // activation message arrives.
        entity.on(UltimateChargedMessage::class) {
            entity.send(ShowUltimateIndicatorMessage)
        }

        entity.on(UltimateActivatedMessage::class) {
            entity.send(HideUltimateIndicatorMessage)
        }
    }
}
