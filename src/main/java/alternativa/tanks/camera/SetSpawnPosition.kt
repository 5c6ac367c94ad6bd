/*
 * Entity message carrying a spawn position and rotation vector.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class SetSpawnPosition(val position: Vector3, val rotation: Vector3) : EntityMessage
