/*
 * Entity message that carries one duration in milliseconds, durationMillis.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

class DroneReloadMessage(val durationMillis: Int) : EntityMessage
