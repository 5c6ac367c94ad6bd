/*
 * Stops an ally from being highlighted once that ally reports full health, by answering the
 * highlight-permission message with a health query sent to the ally's entity.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.tanks.battle.objects.tank.components.IsFullHealth
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsHighlightAllyAllowedMessage

class IsisAllyHighlightComponent : EntityComponent() {

    /**
     * A single query message is reused for every check, and isFull is read from what send returns.
     */
    private val isFullHealth: IsFullHealth = IsFullHealth()

    override fun initComponent() {
        entity.on(IsHighlightAllyAllowedMessage::class, 0, false) {
            val allyEntity = it.allyEntity
            // With no ally entity the message is left as it is, so it is not denied here.
            if (allyEntity != null) {
                it.denyIf(isFullHealth.send(allyEntity).isFull)
            }
        }
    }
}
