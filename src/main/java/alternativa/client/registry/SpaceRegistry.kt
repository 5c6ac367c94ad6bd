/*
 * Declares a registry of spaces with a current space, bulk closing and listener notification.
 */
package alternativa.client.registry

import alternativa.client.type.ISpace

interface SpaceRegistry {

    var currentSpace: ISpace

    fun addSpace(space: ISpace)

    fun removeSpace(space: ISpace)

    fun closeAllSpaces()

    fun addSpaceRegistryListener(listener: SpaceRegistryListener)
}
