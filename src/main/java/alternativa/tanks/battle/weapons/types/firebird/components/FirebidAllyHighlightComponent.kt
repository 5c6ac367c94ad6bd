/*
 * Denies ally highlighting for this weapon entity: when the entity is asked whether an ally may be
 * highlighted, it reads the ally's temperature and denies the request unless that value is
 * negative.
 */
package alternativa.tanks.battle.weapons.types.firebird.components

import alternativa.tanks.battle.objects.tank.tankskin.GetTemperature
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsHighlightAllyAllowedMessage

class FirebidAllyHighlightComponent : EntityComponent() {

    private val getTemperature = GetTemperature()

    override fun initComponent() {
        entity.on(IsHighlightAllyAllowedMessage::class) {
            // With no ally entity in the message, nothing is denied and the request keeps whatever
            // answer other handlers give it.
            it.allyEntity?.let { ally ->
                // Deny highlighting when the ally's temperature is not negative
                it.denyIf(getTemperature.send(ally).temperature >= 0)
            }
        }
    }
}
