package com.minofen.redux.model

import alternativa.client.model.impl.Model

import com.minofen.redux.Dispatchable
import com.minofen.redux.Store

import kotlin.reflect.KClass

/**
 * Binds store actions to model and game object listeners. Unsubscribing by model drops everything
 * registered for that model through the matching subscribe call.
 */
interface ReduxToModelGateway<STATE> {
    /**
     * Store with STATE
     */
    var store: Store<STATE>

    /**
     * Bind actions to models
     */
    fun subscribe(model: Model<*>, init: ModelSubscription.() -> Unit)

    /**
     * Bind listener to action class
     */
    fun <T : Dispatchable<Unit>> subscribe(actionClass: KClass<T>, listener: (T) -> Unit)

    /**
     * Bind actions to gameobject
     */
    fun subscribeObject(model: Model<*>, init: GameObjectSubscription.() -> Unit)

    /**
     * Unbind actions from model
     */
    fun unsubscribe(model: Model<*>)

    /**
     * Unbind listener from action class
     */
    fun <T : Dispatchable<Unit>> unsubscribe(actionClass: KClass<T>, listener: (T) -> Unit)

    /**
     * Unbind actions from gameobject
     */
    fun unsubscribeObject(model: Model<*>)

    /**
     * is model subscribed
     */
    fun isModelSubscribed(model: Model<*>) : Boolean

    /**
     * Dispatch action
     */
    fun dispatch(action: Dispatchable<*>)

    /**
     * Add function that configures all listeners of store
     */
    fun addConfigurator(configurator: (ReduxToModelGateway<STATE>) -> Unit)

}
