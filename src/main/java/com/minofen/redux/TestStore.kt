/*
 * Store variant whose dispatch runs the middleware chain directly, skipping the store-thread check
 * that Store.dispatch makes first.
 */
package com.minofen.redux

class TestStore<STATE>(
        initialState: STATE,
        reducer: (action: Any, state: STATE) -> STATE,
        middlewares: Array<(Store<STATE>, (Any) -> Any?) -> (Any) -> Any?> = arrayOf()
) : Store<STATE>(initialState, reducer, middlewares) {

    override infix fun <T> dispatch(action: Dispatchable<T>) = dispatchFunction.invoke(action) as T

}
