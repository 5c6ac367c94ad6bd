/*
 * Lets a freeze weapon deny highlighting an ally by asking for the ally's temperature and refusing
 * unless it is above zero.
 */
package alternativa.tanks.battle.weapons.types.freeze.components

import alternativa.tanks.battle.objects.tank.tankskin.GetTemperature
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsHighlightAllyAllowedMessage

class FreezeAllyHighlightComponent : EntityComponent() {

    private val getTemperature = GetTemperature()

    override fun initComponent() {
        entity.on(IsHighlightAllyAllowedMessage::class, 0, false) {
            // A null ally leaves the request undenied, and the one reused query message is read
            // straight after send.
            val temperature = getTemperature.send(it.allyEntity ?: return@on).temperature
            // Allies that are not heated up can't be highlighted
            it.denyIf(temperature <= 0)
        }
    }
}
