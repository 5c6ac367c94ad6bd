package alternativa.resources.registry

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import kotlin.reflect.KClass

/**
 * Register a type before createResource is called for it. In ResourceRegistryImpl, registering the
 * same type again replaces its earlier factory.
 */
interface ResourceRegistryAndroid {
    /**
     * Производит регистрацию типа ресурса.
     * Указывается тип ресурса как он задан в сообщении протокола, класс, который будет использоваться для представления ресурса и
     * делегат, который создаёт объект ресурса на основе ResourceInfo.
     */
    fun <T : Resource> registerResourceType(
        resourceType: Int, resourceClass: KClass<T>, factory: (resourceInfo: ResourceInfo,
                                                               resourceDataProvider: ResourceDataProvider) -> T)
}
