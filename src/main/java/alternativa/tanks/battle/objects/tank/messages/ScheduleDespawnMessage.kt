/*
 * Requests a despawn after the given delay in milliseconds.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class ScheduleDespawnMessage(val despawnDelayMs: Int) : EntityMessage
