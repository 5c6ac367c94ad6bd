/*
 * Stores services in two concurrent maps. One holds a single unnamed implementation per class, and
 * the other holds a name-to-implementation map per class. Lookup, add and remove choose a map by
 * whether a name is given, and getServices flattens both.
 */
package alternativa.osgi.catalogs

import alternativa.osgi.service.ServiceParamNames
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class ServicesCatalog {
	private val _namedServicesDictionary : ConcurrentHashMap<KClass<*>, MutableMap<String, Any>> = ConcurrentHashMap()
	private val _nullParamsServiceDictionary : ConcurrentHashMap<KClass<*>, Any> = ConcurrentHashMap()

	fun <T : Any> getService(serviceInterface: KClass<T>, name: String?): T? {
		return if (name == null) {
			_nullParamsServiceDictionary[serviceInterface] as T?
		} else {
			_namedServicesDictionary[serviceInterface]?.get(name) as T?
		}
	}

	/**
	 * Only one unnamed implementation is allowed per class, so a second registration throws.
	 */
	fun <T : Any> addService(serviceInterface: KClass<T>, serviceImplementation : T) {
		if (_nullParamsServiceDictionary.containsKey(serviceInterface)) {
			throw RuntimeException("Service $serviceInterface without parameters is already registered")
		} else {
			_nullParamsServiceDictionary[serviceInterface] = serviceImplementation
		}
	}

	fun <T : Any> addService(serviceInterface: KClass<T>, serviceImplementation : T, name: String?) {
		if (name == null) {
			addService(serviceInterface, serviceImplementation)
		} else {
			var namedServices = _namedServicesDictionary[serviceInterface]
			if (namedServices == null) {
				namedServices = ConcurrentHashMap()
				// putIfAbsent returns the inner map another thread stored first, if any. Both
				// writers then add into that same map, so neither entry is lost.
				namedServices = _namedServicesDictionary.putIfAbsent(serviceInterface, namedServices) ?: namedServices
			}
			namedServices[name] = serviceImplementation
		}
	}

	fun <T : Any> removeService(serviceInterface: KClass<T>): T? {
		return _nullParamsServiceDictionary.remove(serviceInterface) as T?
	}

	/**
	 * Only the PARAM_NAME entry of params is read. Without it, the unnamed service is removed. The
	 * removed object is returned, or null if nothing matched.
	 */
	fun <T : Any> removeService(serviceInterface: KClass<T>, params: Map<String, String>): T? {
		var result: Any? = null
		val name = params[ServiceParamNames.PARAM_NAME]
		if (name == null) {
			result = removeService(serviceInterface)
		} else {
			val namedServices = _namedServicesDictionary[serviceInterface]
			if (namedServices != null) {
				result = namedServices.remove(name)
			}
		}
		return result as T?
	}

	/**
	 * Returns a new list with unnamed services first, then the named ones grouped by class.
	 */
	fun getServices(): List<Any> {
		val result = ArrayList<Any>()
		_nullParamsServiceDictionary.values.forEach {
			result.add(it)
		}
		_namedServicesDictionary.values.forEach{
			it.values.forEach {
				result.add(it)
			}
		}

		return result
	}

}
