/*
 * Keeps global pools of reusable parachutes, cords and bonus meshes, with the meshes pooled
 * separately per object id. Each pool has an emptiness check alongside get and put, and clear
 * empties them all.
 */
package alternativa.tanks.bonuses

object BonusCache {
    private val parachuteCache = ObjectCache<Parachute>()
    private val cordsCache = ObjectCache<Cords>()
    private val boxCaches = hashMapOf<Long, ObjectCache<BonusMesh>>()

    fun isParachuteCacheEmpty() = parachuteCache.isEmpty()

    fun getParachute() = parachuteCache.get()

    fun putParachute(parachute: Parachute) {
        parachuteCache.put(parachute)
    }

    fun isCordsCacheEmpty() = cordsCache.isEmpty()

    fun getCords() = cordsCache.get()

    fun putCords(cords: Cords) {
        cordsCache.put(cords)
    }

    fun isBonusMeshCacheEmpty(objectId: Long) = getBonusMeshCache(objectId).isEmpty()

    fun getBonusMesh(objectId: Long) = getBonusMeshCache(objectId).get()

    fun putBonusMesh(bonusMesh: BonusMesh) {
        getBonusMeshCache(bonusMesh.objectId).put(bonusMesh)
    }

    fun clear() {
        parachuteCache.clear()
        cordsCache.clear()
        clearBoxCaches()
    }

    /**
     * Creates and registers an empty pool the first time an id is seen, so even
     * isBonusMeshCacheEmpty and getBonusMesh add an entry for an unknown id.
     */
    fun getBonusMeshCache(objectId: Long): ObjectCache<BonusMesh> {
        var cache = boxCaches[objectId]
        if (cache == null) {
            cache = ObjectCache()
            boxCaches[objectId] = cache
        }
        return cache
    }

    /**
     * Empties each pool and then forgets every id, so later lookups start with fresh pools.
     */
    fun clearBoxCaches() {
        for (cache in boxCaches.values) {
            cache.clear()
        }
        boxCaches.clear()
    }
}
