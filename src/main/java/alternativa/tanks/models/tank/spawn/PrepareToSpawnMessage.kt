/*
 * Carries the spawn position and direction that PrepareToSpawnComponent forwards to the entity.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class PrepareToSpawnMessage(
        val spawnPosition: Vector3,
        val spawnDirection: Float
) : EntityMessage
