package com.minofen.redux

/**
 * Stands in the state for the action that produced it, before any action was dispatched.
 */
class NoAction : Action
