/*
 * A message carrying a full-health flag that starts out true.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class IsFullHealth : EntityMessage {
    var isFull: Boolean = true
}
