/*
 * Stores game classes in a concurrent map keyed by id, so lookups and removals from other threads
 * need no extra locking.
 */
package alternativa.client.registry.impl

import alternativa.client.model.IModel
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.type.IGameClass
import alternativa.client.type.impl.GameClass

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class GameTypeRegistryImpl : GameTypeRegistry {

    override var classes: ConcurrentHashMap<Long, IGameClass> = ConcurrentHashMap()

    override fun createClass(id: Long, models: ArrayList<IModel>): GameClass {
        val gc = GameClass(id, models)
        // Creating a class with an id already present replaces the earlier class without any
        // error.
        classes[id] = gc
        return gc
    }

    override fun destroyClass(id: Long) {
        classes.remove(id)
    }

    /**
     * Returns null for an unknown or already destroyed id, and destroyClass on a missing id does
     * nothing.
     */
    override fun getClass(id: Long): IGameClass? {
        return classes[id]
    }
}
