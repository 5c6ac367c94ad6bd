package com.minofen.redux

/**
 * A plain action: the reducers read it and dispatching it returns nothing.
 */
interface Action : Dispatchable<Unit>
