/*
 * Spawn position and direction message that starts the respawn countdown and the first-spawn
 * handling.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class PrepareToSpawnModelMessage(
        val spawnPosition: Vector3,
        val spawnDirection: Float
) : EntityMessage
