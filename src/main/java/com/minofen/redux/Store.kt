package com.minofen.redux

import alternativa.AlternativaLogger
import alternativa.types.ThreadSafeList

/**
 * Holds the state; dispatched actions pass through the middlewares to the reducer, then subscribers are notified
 */
open class Store<STATE>(
    initialState: STATE,
    private val reducer: (action: Any, state: STATE) -> STATE,
    middlewares: Array<(Store<STATE>, (Any) -> Any?) -> (Any) -> Any?> = arrayOf()
) {
    /**
     * Updated before the reducer runs, so subscribers notified for this dispatch see the action
     * that produced the new state.
     */
    var lastAction: Any? = null

    protected val subscribers: ThreadSafeList<ChangeListener<STATE>> = ThreadSafeList()

    @Volatile var state: STATE = initialState

    /**
     * The state is replaced before subscribers run, so each listener reads the new state. The
     * action is returned as the chain's result.
     */
    private fun invokeReducer(action: Any) : Any {
        lastAction = action
        state = reducer.invoke(action, state)
        subscribers.forEach {
            it.onChange(this)
        }
        return action
    }

    // A middleware that fails to build is skipped and the chain continues with the previous function
    protected val dispatchFunction: Function1<Any, Any?> = middlewares.reversed().fold(::invokeReducer as (Any) -> Any?, { next, middleware ->
        try {
            // The fold runs over the reversed array, so the first middleware is outermost. For
            // example, [a, b] builds a(b(invokeReducer)). This runs during construction, after
            // state and subscribers are set.
            middleware.invoke(this, next)
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
            next
        }
    })

    /**
     * The cast to T is unchecked. The result is whatever the outermost middleware returns.
     */
    open infix fun <T> dispatch(action: Dispatchable<T>) : T {
        checkStoreThread()
        return dispatchFunction.invoke(action) as T
    }

    fun subscribe(change: ChangeListener<STATE>) {
        subscribers.add(change)
    }

    fun unsubscribe(change: ChangeListener<STATE>) {
        subscribers.remove(change)
    }

}
