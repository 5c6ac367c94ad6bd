/*
 * Pairs an action class with the listener ModelSubscription stores for it.
 */
package com.minofen.redux.model

import com.minofen.redux.Dispatchable

import kotlin.reflect.KClass

data class ActionListenerPair<T : Dispatchable<Unit>>(val actionClass: KClass<T>, val listener: (T) -> Unit)
