/*
 * Forwards each PrepareToSpawnModelMessage as a PrepareToSpawnMessage with the same position and
 * direction. If init was given firstSpawn true, the first such message also runs the first-spawn
 * callback.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.tanks.entity.EntityComponent

class PrepareToSpawnComponent : EntityComponent() {
    private var firstSpawn = false
    private lateinit var firstSpawnCallback: () -> Unit

    fun init(firstSpawn: Boolean, firstSpawnCallback: () -> Unit) {
        this.firstSpawn = firstSpawn
        this.firstSpawnCallback = firstSpawnCallback
    }

    override fun initComponent() {
        entity.on<PrepareToSpawnModelMessage> {
            if (firstSpawn) {
                firstSpawn = false
                firstSpawnCallback()
            }

            entity.send(PrepareToSpawnMessage(it.spawnPosition, it.spawnDirection))
        }
    }
}
