/*
 * Query message with a preallocated vector that a receiver writes an interpolated position into.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GetInterpolatedPosition : EntityMessage {
    val position = Vector3()
}
