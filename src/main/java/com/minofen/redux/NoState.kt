/*
 * Shared empty state value for components that keep no state.
 */
package com.minofen.redux

object NoState : RState
