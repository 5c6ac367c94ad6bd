/*
 * Stores option objects keyed by class; the unchecked cast holds only if each value is an instance
 * of its key.
 */
package alternativa.resources.loader

import kotlin.reflect.KClass

abstract class AbstractResourceDataProvider(
    private val options: Map<KClass<*>, Any> = emptyMap()
) : ResourceDataProvider {
    @Suppress("UNCHECKED_CAST")
    override fun <T: Any> getOptions(key: KClass<T>): T? {
        return options[key] as T?
    }
}
