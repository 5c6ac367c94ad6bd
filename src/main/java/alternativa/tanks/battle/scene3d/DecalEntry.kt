/*
 * Pooled record pairing a Decal with its start time; create takes one from a shared pool, and
 * destroy drops the decal reference before returning it.
 */
package alternativa.tanks.battle.scene3d

import alternativa.engine3d.objects.Decal
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class DecalEntry(pool: Pool) : PooledObject(pool) {

    var startTime: Int = 0
    var decal: Decal? = null

    fun destroy() {
        decal = null
        recycle()
    }

    companion object {
        private val pool = Pool { DecalEntry(it) }

        fun create(): DecalEntry = pool.getObject() as DecalEntry
    }
}
