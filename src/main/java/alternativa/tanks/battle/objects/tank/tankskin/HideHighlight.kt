/*
 * Stateless singleton entity message; every send shares the one instance.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityMessage

object HideHighlight : EntityMessage
