/*
 * Callback that receives a game object's new count together with the delta that produced it.
 */
package tanks.client.html5.lobby.models.garage.countable

import alternativa.client.type.IGameObject

interface ICountableListener {
    fun updateCount(`object`: IGameObject, newCount: Int, delta: Int)
}
