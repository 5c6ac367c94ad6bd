/*
 * Gives a property delegate that finds a service by reified type and optional name.
 */
@file:JvmName("ServiceKt")

package alternativa.services

import alternativa.ServiceDelegate

inline fun <reified T : Any> service(name: String? = null) = ServiceDelegate(T::class, name)
