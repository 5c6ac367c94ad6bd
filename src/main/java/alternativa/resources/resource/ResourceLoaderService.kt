/*
 * Loads and unloads resources, reports their state, runs listeners when a load completes, and
 * passes load errors and the number of loads in progress to settable handlers.
 */
package alternativa.resources.resource

import alternativa.resources.Resource
import alternativa.resources.ResourceState

interface ResourceLoaderService {
    fun getResourceState(resource: Resource): ResourceState

    /**
     * Only the LOADED state counts as loaded.
     */
    fun isResourceLoaded(resource: Resource): Boolean {
        return resource.state == ResourceState.LOADED
    }

    fun addResourceLoadListener(resource: Resource, listener: Resource.() -> Unit)

    fun removeResourceLoadListener(resource: Resource, listener: Resource.() -> Unit)

    fun load(resource: Resource)

    fun unload(resource: Resource)

    var onErrorHandler: Resource.(Throwable) -> Unit
    var progressHandler: (total: Int) -> Unit
}
