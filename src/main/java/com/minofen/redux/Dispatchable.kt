package com.minofen.redux

/**
 * Anything the store accepts. T is what [Store.dispatch] returns for it: Unit for a plain
 * [Action], the thunk's result for a thunk.
 */
interface Dispatchable<T>
