/*
 * Holds a listener together with the game object it belongs to.
 */
package com.minofen.redux.model

import alternativa.client.type.IGameObject

import com.minofen.redux.Action

data class GameObjectListenerWrapper<T : Action>(val gameObject: IGameObject, val listener: (T) -> Unit)
