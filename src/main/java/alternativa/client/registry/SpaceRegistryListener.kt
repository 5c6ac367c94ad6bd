/*
 * Callback told about each space that a space registry adds.
 */
package alternativa.client.registry

import alternativa.client.type.ISpace

interface SpaceRegistryListener {

    fun spaceCreated(space: ISpace)
}
