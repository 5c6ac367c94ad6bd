/*
 * Stateless entity message; the drone sound component answers it with the speed-mode sound.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

object CrisisSpeedMode : EntityMessage
