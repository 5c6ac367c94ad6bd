/*
 * Tracks the open spaces in a set, notifies every registered listener when a space is added, and
 * closes them all on request. currentSpace is lateinit, so reading it before anything sets it
 * throws.
 */
package alternativa.client.registry.impl

import alternativa.AlternativaLogger
import alternativa.client.registry.SpaceRegistry
import alternativa.client.registry.SpaceRegistryListener
import alternativa.client.type.ISpace
import alternativa.types.ThreadSafeSet

class SpaceRegistryImpl : SpaceRegistry {

    override lateinit var currentSpace: ISpace

    private val spaces = ThreadSafeSet<ISpace>()

    private val listeners = ThreadSafeSet<SpaceRegistryListener>()

    override fun addSpace(space: ISpace) {
        spaces.add(space)
        for (listener in listeners) {
            listener.spaceCreated(space)
        }
    }

    override fun removeSpace(space: ISpace) {
        spaces.remove(space)
    }

    override fun closeAllSpaces() {
        // A space that fails to close is logged and skipped so the rest still close, and the set
        // is cleared afterwards in either case.
        for (space in spaces) {
            try {
                space.close()
            } catch (e: Throwable) {
                AlternativaLogger.warn(this, e)
            }
        }
        spaces.clear()
    }

    override fun addSpaceRegistryListener(listener: SpaceRegistryListener) {
        listeners.add(listener)
    }
}
