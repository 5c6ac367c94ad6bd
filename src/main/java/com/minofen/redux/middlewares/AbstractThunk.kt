/*
 * Action carrying a function of the store, which thunkMiddleware invokes during dispatch.
 */
package com.minofen.redux.middlewares

import com.minofen.redux.Dispatchable
import com.minofen.redux.Store

abstract class AbstractThunk<T, STORE>(val thunk: (Store<STORE>) -> T) : Dispatchable<T>
