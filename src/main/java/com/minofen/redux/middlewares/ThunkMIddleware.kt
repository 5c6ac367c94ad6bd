/*
 * Runs a thunk's function with the store and drops its result, then still forwards the thunk
 * itself to next.
 */
package com.minofen.redux.middlewares

import com.minofen.redux.Store

fun thunkMiddleware(store: Store<*>, next: (Any) -> Any?) : (Any) -> Any? = {
    if (it is AbstractThunk<*, *>) {
        (it.thunk as (Store<Any>) -> Any?).invoke(store as Store<Any>)
    }
    next(it)
}
