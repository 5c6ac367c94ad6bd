/*
 * Pairs an action class with the game-object-bound listener registered for it.
 */
package com.minofen.redux.model

import com.minofen.redux.Action

import kotlin.reflect.KClass

data class ActionGameObjectListenerPair<T : Action>(val actionClass: KClass<T>, val wrapper: GameObjectListenerWrapper<T>)
