/*
 * Top-level shortcuts that register or unregister on the shared OSGi.instance, taking the service
 * class from the reified type argument.
 */
package alternativa.osgi

import alternativa.osgi.service.ServiceParamNames

inline fun <reified T : Any> registerService(service: T)
	= OSGi.instance.registerService(T::class, service)

inline fun <reified T : Any> unregisterService() {
	OSGi.instance.unregisterService(T::class)
}

/**
 * Named registrations replace an earlier one with the same name instead of throwing.
 */
inline fun <reified T : Any> registerService(service: T, name: String)
		= OSGi.instance.registerService(T::class, service, name)

inline fun <reified T : Any> unregisterService(name: String) {
	OSGi.instance.unregisterService(T::class, mapOf(ServiceParamNames.PARAM_NAME to name))
}
