/*
 * Collects action listeners for one game object: add wraps each listener so it runs with that
 * object set as Model.currentObject, then stores the wrapper with its action class in a
 * thread-safe set.
 */
package com.minofen.redux.model

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.types.ThreadSafeSet

import com.minofen.redux.GameObjectAction

import kotlin.reflect.KClass

class GameObjectSubscription(private val gameObject: IGameObject) {
    val listeners: MutableSet<ActionGameObjectListenerPair<*>> = ThreadSafeSet()
    private inline fun <reified T : GameObjectAction> on(noinline listener: (T) -> Unit) {
        add(T::class, listener)
    }
    fun <T : GameObjectAction> add(actionType: KClass<T>, listener: (T) -> Unit) {
        listeners.add(ActionGameObjectListenerPair(actionType, GameObjectListenerWrapper(gameObject, createObjectWrapper(listener))))
    }

    /**
     * Wrap listener so it runs with the game object set as current
     */
    private fun <T> createObjectWrapper(function: (T) -> Unit) : (T) -> Unit = {
        Model.currentObject = gameObject
        try {
            function(it)
        } finally {
            // Runs even when the listener throws, so each call pops the current object it set.
            Model.popObject()
        }
    }
}
