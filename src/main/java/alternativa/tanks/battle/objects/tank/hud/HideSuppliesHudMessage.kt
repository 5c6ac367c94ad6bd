/*
 * Entity message with no data; receivers act only on its type.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object HideSuppliesHudMessage : EntityMessage
