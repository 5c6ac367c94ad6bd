package alternativa

import alternativa.osgi.OSGi
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * [api] may name a generic interface without its type arguments: in
 * `val store: Store<TOState> by ServiceDelegate(Store::class)` T is Store<TOState>.
 */
class ServiceDelegate<T: Any>( val api: KClass<in T>, val name: String? = null) {
    /**
     * Looks the service up on every read. Nothing is cached.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return OSGi.getInstance().getService( api, name ) as T
    }
}
