/*
 * Lets subclasses declare resource properties that are filled in by one batched load. Each
 * property delegated through resource or nullableResource adds its delegate to props when the
 * property is declared. load() then turns every registered id into a Resource, taking the one
 * already in the registry or creating it from metadata. It stores that Resource in the delegate
 * and suspends until the whole batch has finished loading.
 */
package platform.client.resource

import alternativa.resources.Resource
import alternativa.resources.registry.ResourceRegistry
import kotlin.reflect.KProperty

abstract class ResourceStruct(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry
) {

    /**
     * Filled by provideDelegate while the subclass initializes its delegated properties, so it
     * lists every declared resource property in declaration order.
     */
    private val props = mutableListOf<ResourceDelegate>()

    suspend fun load() {

        val resources = mutableListOf<Resource>()

        props.forEach {
            // Ids of zero or below are skipped, so the delegate's value stays null.
            if (it.id > 0) {
                val resourceMetadata = resourceMetadataRegistry.getResourceMetadata(it.id)
                var resource: Resource? = resourceRegistry.getResourceOrNull(it.id)

                if (resource == null) {
                    resource = resourceRegistry.createResource(resourceMetadata.getResourceInfo())
                }

                it.value = resource
                resources.add(resource)
            }
        }

        // Suspends until every collected resource that was not already loaded has finished
        // loading.
        loadResources(resources)
    }

    protected fun <T : Resource> resource(id: Long): NonNullResource<T> {
        return NonNullResource(id)
    }

    protected fun <T : Resource> nullableResource(id: Long): NullableResource<T> {
        return NullableResource(id)
    }

    protected abstract inner class ResourceDelegate(val id: Long) {
        var value: Resource? = null
    }

    protected inner class NonNullResource<T : Resource>(id: Long) : ResourceDelegate(id) {

        operator fun provideDelegate(thisRef: ResourceStruct, property: KProperty<*>): NonNullResource<T> {
            props.add(this)
            return this
        }

        operator fun getValue(thisRef: ResourceStruct, property: KProperty<*>): T = value as T
    }

    protected inner class NullableResource<T : Resource>(id: Long) : ResourceDelegate(id) {

        operator fun provideDelegate(thisRef: ResourceStruct, property: KProperty<*>): NullableResource<T> {
            props.add(this)
            return this
        }

        /**
         * The safe cast returns null when the id was skipped or load() has not run yet.
         */
        operator fun getValue(thisRef: ResourceStruct, property: KProperty<*>): T? = value as? T
    }
}
