package alternativa

import alternativa.osgi.OSGi
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class ServiceDelegate<T: Any>( val api: KClass<T>, val name: String? = null) {
    /**
     * Looks the service up on every read. Nothing is cached.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return OSGi.getInstance().getService( api, name )
    }
}
