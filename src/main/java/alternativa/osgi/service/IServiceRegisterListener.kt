/*
 * Callback contract for being told that an implementation was registered or unregistered under a
 * service class.
 */
package alternativa.osgi.service

import kotlin.reflect.KClass

interface IServiceRegisterListener {

	fun <T : Any> serviceRegistered(serviceInterface: KClass<T>, serviceImplementation: T)
	fun <T : Any> serviceUnregistered(serviceInterface: KClass<T>, serviceImplementation: T)
}
