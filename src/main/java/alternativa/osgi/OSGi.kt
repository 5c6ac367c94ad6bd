/*
 * Keeps one process-wide registry of service objects, keyed by Kotlin class and an optional name.
 * Every register, unregister and lookup call goes straight to a ServicesCatalog. Callers register
 * an implementation under a class and then fetch it with getService, which throws when nothing
 * matches, or with getServiceUnsafe, which returns null instead.
 */
package alternativa.osgi

import alternativa.osgi.catalogs.ServicesCatalog
import alternativa.osgi.service.ServiceParamNames
import kotlin.reflect.KClass

/**
 * The private constructor means the companion's instance is the only OSGi object.
 */
class OSGi private constructor() {
	companion object {
		@JvmField
		val instance = OSGi()

		fun getInstance(): OSGi = instance
	}

	private val services = ServicesCatalog()

	fun <T : Any> registerService(serviceInterface : KClass<T>, serviceImplementation: T, name: String? = null) {
		services.addService(serviceInterface, serviceImplementation, name)
	}

	/**
	 * T is the argument's static type at the call site, so a value typed as its concrete class is
	 * filed under that class, not under an interface.
	 */
	inline fun <reified T : Any> registerService(serviceObject: T, name: String? = null) {
		registerService(T::class, serviceObject, name)
	}

	/**
	 * Every listed class maps to the same object under the same name. If an unnamed class in the
	 * list is already taken, the call throws, and the classes before it stay registered.
	 */
	fun registerServiceMulti(serviceInterfaces: Array<KClass<*>>, serviceImplementation: Any, name: String? = null) {
		serviceInterfaces.forEach {
			registerService(it as KClass<Any>, serviceImplementation, name)
		}
	}

	fun unregisterService(serviceInterface: KClass<*>, params: Map<String, String> = emptyMap()) {
		services.removeService(serviceInterface, params)
	}

	inline fun <reified T : Any> unregisterService() {
		unregisterService(T::class)
	}

	inline fun <reified T : Any> unregisterService(name: String) {
		// The name goes under ServiceParamNames.PARAM_NAME, because the catalog only removes a
		// named entry when that key is present.
		unregisterService(T::class, mapOf(ServiceParamNames.PARAM_NAME to name))
	}

	/**
	 * A null name finds only the unnamed entry. A named lookup never falls back to it.
	 */
	fun <T : Any> getService(serviceInterface : KClass<T>, name: String? = null) : T {
		val service : T? = getServiceUnsafe(serviceInterface, name)
		if (service == null) {
			throw RuntimeException("Service $serviceInterface not registered in OSGi")
		} else {
			return service
		}
	}

	fun <T : Any> getServiceUnsafe(serviceInterface : KClass<T>, name: String? = null) : T? {
		return services.getService(serviceInterface, name)
	}

	fun <T : Any> hasService(serviceInterface : KClass<T>, name: String? = null) : Boolean {
		return services.getService(serviceInterface, name) != null
	}

	fun getServices() : List<Any> {
		return services.getServices()
	}

}
