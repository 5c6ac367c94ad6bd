/*
 * Stateless entity message; the drone sound component answers it with the damage-mode sound.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

object CrisisDamageMode : EntityMessage
