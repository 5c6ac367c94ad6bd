/*
 * Carries a chassis control value and a turn speed number. The companion get writes both into one
 * shared instance and returns it, so callers must not hold it.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class ChassisControlMessage(
  var control: Int,
  var turnSpeedNumber: Int
) : EntityMessage {
  companion object {
    private val cached =  ChassisControlMessage(0, 0)

    fun get(control: Int, turnSpeedNumber: Int): ChassisControlMessage {
      cached.control = control
      cached.turnSpeedNumber = turnSpeedNumber
      return cached
    }
  }
}
