/*
 * Entity message pairing the last sent and current positions with a changed flag that starts
 * false.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class CheckZoneCrossedQuery(
        val previousSentPosition: Vector3,
        val currentPosition: Vector3
) : EntityMessage {
    var changed: Boolean = false
}
