package com.minofen.redux

/**
 * The state a connected screen derives from the store. A screen is redrawn only when the new
 * state is not equal to the old one.
 */
interface RState
