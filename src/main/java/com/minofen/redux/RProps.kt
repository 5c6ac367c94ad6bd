package com.minofen.redux

/**
 * Marker for the properties a component is given.
 */
interface RProps
