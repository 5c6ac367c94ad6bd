/*
 * Loads a group of resources and runs one callback when none is left pending. load() skips
 * resources that are already LOADED. For each other resource it adds a listener and starts
 * loading. Each finished resource is removed from the pending set, and the callback runs whenever
 * that set becomes empty. close() detaches the listeners that are still waiting.
 */
package platform.loading

import alternativa.resources.Resource
import alternativa.resources.ResourceState
import alternativa.resources.resource.ResourceLoaderService

class BatchResourceLoader(
    private val loaderService: ResourceLoaderService,
    private val callback: () -> Unit
) : AutoCloseable {

    /**
     * A set, so a resource passed twice is waited on once.
     */
    private val pendingResources = mutableSetOf<Resource>()

    fun load(resources: List<Resource>) {
        for (resource in resources) {
            if (loaderService.getResourceState(resource) != ResourceState.LOADED) {
                pendingResources.add(resource)
                loaderService.addResourceLoadListener(resource, this::onResourceLoaded)
                loaderService.load(resource)
            }
        }
        // With an empty list, or only loaded resources, the callback runs before load returns. It
        // does not run if resources from an earlier call are still pending.
        if (pendingResources.isEmpty()) {
            callback()
        }
    }

    private fun onResourceLoaded(resource: Resource) {
        pendingResources.remove(resource)
        if (pendingResources.isEmpty()) {
            callback()
        }
    }

    /**
     * Detaching the listeners keeps the callback from running after close.
     */
    override fun close() {
        for (resource in pendingResources) {
            loaderService.removeResourceLoadListener(resource, this::onResourceLoaded)
        }
        pendingResources.clear()
    }

}
