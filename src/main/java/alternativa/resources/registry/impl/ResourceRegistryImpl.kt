/*
 * Keeps created resources by id and builds new ones through per-type factories registered in
 * advance. registerResourceType stores a factory under the type number and binds the resource
 * class to one shared codec in the protocol. That codec reads a Long id and returns the resource
 * already registered here, so decoding a resource field only works after its resource was made by
 * createResource. Resources are held through weak references, so a resource nobody else keeps can
 * disappear from lookups.
 */
package alternativa.resources.registry.impl

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.ResourceRegistryAndroid
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class ResourceRegistryImpl(private val protocol: IProtocol,
                           private val dataProviderFactory: ResourceDataProviderFactory
) : ResourceRegistry, ResourceRegistryAndroid {
    private val resourceGetterCodec = ResourceGetterCodec()
    /**
     * Weak references leave the map holding an entry after its resource is collected; such an
     * entry then reads as absent, so getResource throws, getResourceOrNull returns null and
     * createResource accepts that id again.
     */
    private val resourceById = ConcurrentHashMap<Long, WeakReference<Resource>>()
    private val type2factory = ConcurrentHashMap<Int, (resourceInfo: ResourceInfo,
                                                       resourceDataProvider: ResourceDataProvider) -> Resource>()

    override fun <T : Resource> registerResourceType(
        resourceType: Int,
        resourceClass: KClass<T>,
        factory: (resourceInfo: ResourceInfo, resourceDataProvider: ResourceDataProvider) -> T
    ) {
        protocol.registerCodecForType(resourceClass, resourceGetterCodec)
        // The cast only widens the factory's return type to Resource; registering the same type
        // number twice keeps the later factory.
        type2factory[resourceType] = factory as ((ResourceInfo, ResourceDataProvider) -> Resource)
    }

    /**
     * The lock makes the duplicate check and the store one step with respect to other
     * createResource calls; the checks run in order duplicate, type, data provider, and the
     * factory is called only if all pass.
     */
    @Synchronized override fun createResource(resourceInfo: ResourceInfo): Resource {
        val existedResource = getResourceOrNull(resourceInfo.id)
        require(existedResource == null) { "Resource ${resourceInfo.id} already exists" }
        val resourceFactory = type2factory[resourceInfo.type] ?: throw IllegalArgumentException(
            "Unsupported resource type ${resourceInfo.type}")
        val resourceDataProvider: ResourceDataProvider = dataProviderFactory.getDataProvider(resourceInfo) ?:
            throw IllegalArgumentException("Unsupported resource $resourceInfo")
        val resource = resourceFactory(resourceInfo, resourceDataProvider)
        resourceById[resource.id] = WeakReference(resource)
        return resource
    }

    override fun getResource(id: Long): Resource {
        return resourceById[id]?.get() ?: throw RuntimeException("Resource not found with id = $id")
    }

    override fun getResourceOrNull(id: Long) = resourceById[id]?.get()


    /**
     * Кодек для поиска зарегистрированного ресурса по идентификатору.
     */
    private inner class ResourceGetterCodec : ICodec {

        // Fetched when the registry constructs this codec in its field initializer, so the
        // protocol must already hold a Long codec at that point.
        private val idCodec = protocol.getCodec(Long::class)

        override fun decode(protocolBuffer: ProtocolBuffer): Any? {
            val id = idCodec.decode(protocolBuffer) as Long
            return getResource(id)
        }

        override fun encode(protocolBuffer: ProtocolBuffer, o: Any?) {}

        override fun init(protocol: IProtocol){}
    }

}
