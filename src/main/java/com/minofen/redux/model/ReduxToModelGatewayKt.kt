/*
 * Reified helpers let callers write subscribe<SomeAction> { } and pass T::class to the gateway for
 * them.
 */
package com.minofen.redux.model

import com.minofen.redux.Dispatchable

inline fun <reified T : Dispatchable<Unit>> ReduxToModelGateway<*>.subscribe(noinline listener: (T) -> Unit) {
	subscribe(T::class, listener)
}

inline fun <reified T : Dispatchable<Unit>> ReduxToModelGateway<*>.unsubscribe(noinline listener: (T) -> Unit) {
	unsubscribe(T::class, listener)
}
