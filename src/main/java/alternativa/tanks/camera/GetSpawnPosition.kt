/*
 * Entity message holding a mutable spawn position and rotation, each starting as a new vector.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GetSpawnPosition : EntityMessage {

    val position = Vector3()

    val rotation = Vector3()

    override fun toString(): String {
        return "GetSpawnPosition(position=$position, rotation=$rotation)"
    }
}
