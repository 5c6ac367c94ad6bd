/*
 * Stateless singleton entity message that permits overriding the tank's ultimate.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object AllowOverrideUltimateMessage : EntityMessage
