/*
 * Query message whose direction a handler fills in; it stays 0 unanswered.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class GetTurretDirection : EntityMessage {
    var direction = 0f
}
