/*
 * Keeps an id-to-entity map and an ordered list so that lookups and iteration both stay cheap.
 */
package alternativa.tanks.battle

import alternativa.tanks.entity.BattleEntity
import com.carrotsearch.hppc.LongObjectHashMap

class TanksOnFieldRegistryImpl : TanksOnFieldRegistry {
    private val map = LongObjectHashMap<BattleEntity>()
    private val list = ArrayList<BattleEntity>()

    fun addTank(id: Long, entity: BattleEntity) {
        // An entity already in the list is ignored, even under a new id.
        if (!list.contains(entity)) {
            map.put(id, entity)
            list.add(entity)
        }
    }

    fun removeTank(id: Long) {
        // The list changes only when the id was mapped.
        map.remove(id)?.let { entity ->
            list.remove(entity)
        }
    }

    override fun getTank(id: Long): BattleEntity? {
        return map[id]
    }

    override val tanks: List<BattleEntity>
        get() = list
}
