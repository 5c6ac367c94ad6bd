/*
 * Blocks both automatic shots and fire-button toggling whenever the entity reports any rockets. It
 * does this by sending HasAnyRocketsMessage and denying the request if its `has` flag is true.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.tanks.battle.objects.tank.hud.IsFireButtonToggleAllowedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsAutoShotAllowedMessage

class StrikerAutoFireRestrictionComponent : EntityComponent() {
    override fun initComponent() {
        entity.on(IsAutoShotAllowedMessage::class) {
            // HasAnyRocketsMessage is one shared object, so its flag is read straight off the
            // value that `send` returns.
            it.denyIf(HasAnyRocketsMessage.send(entity).has)
        }

        entity.on(IsFireButtonToggleAllowedMessage::class) {
            it.denyIf(HasAnyRocketsMessage.send(entity).has)
        }
    }
}
