/*
 * Middleware printing each dispatched action's qualified class name and value before passing it to
 * next.
 */
package com.minofen.redux.middlewares

import com.minofen.redux.Store

fun <STATE> loggerMiddleware(store: Store<STATE>, next: (Any) -> Any?) : (Any) -> Any? = {
    println("ReduxLoggerMiddleware: dispatch ${it::class.qualifiedName} $it")
    next(it)
}
