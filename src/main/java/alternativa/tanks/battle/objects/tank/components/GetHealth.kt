/*
 * Query message: HealthComponent writes health into it, and the sender reads it after dispatch.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class GetHealth : EntityMessage {
    var health = 0.0f
}
