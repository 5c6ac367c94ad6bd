/*
 * Query message about the nearest achievable tank point from a given position. Calling it with a
 * point sets fromPoint via init and returns the same instance; tankPoint starts null and this
 * class never sets it.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class NearestAchievableTankPointQuery : EntityMessage {
  var tankPoint: Vector3? = null
  val fromPoint: Vector3 = Vector3()

  operator fun invoke(fromPoint: Vector3): NearestAchievableTankPointQuery {
    this.fromPoint.init(fromPoint)
    return this
  }
}
