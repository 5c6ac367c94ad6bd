/*
 * Collects a model's action listeners: add passes each listener through the model's
 * getFunctionWrapper and stores the result with its action class in a thread-safe set.
 */
package com.minofen.redux.model

import alternativa.client.model.impl.Model
import alternativa.types.ThreadSafeSet

import com.minofen.redux.Dispatchable

import kotlin.reflect.KClass

class ModelSubscription(val model: Model<*>) {
    val listeners: MutableSet<ActionListenerPair<*>> = ThreadSafeSet()
    private inline fun <reified T : Dispatchable<Unit>> on(noinline listener: (T) -> Unit) {
        add(T::class, listener)
    }
    fun <T : Dispatchable<Unit>> add(actionType: KClass<T>, listener: (T) -> Unit) {
        listeners.add(ActionListenerPair(actionType, model.getFunctionWrapper(listener)))
    }
}
