/*
 * Carries a force applied at a world point, with the direction vector and its scale kept
 * separately. The companion get fills a single shared instance through init and returns it, so
 * each call overwrites the previous result.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class ApplyForceMessage constructor(
  var worldPoint: Vector3,
  var worldForceVector: Vector3,
  var scale: Float
) : EntityMessage {

  companion object {

    private val cached = ApplyForceMessage(Vector3(), Vector3(), 0f)

    /**
     * worldDirection goes into worldForceVector and force goes into scale; do not keep the result
     * past the next call.
     */
    operator fun get(worldPoint: Vector3, worldDirection: Vector3, force: Float): ApplyForceMessage {
      cached.worldPoint.init(worldPoint)
      cached.worldForceVector.init(worldDirection)
      cached.scale = force
      return cached
    }
  }
}
