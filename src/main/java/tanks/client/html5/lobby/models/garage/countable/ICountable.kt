/*
 * Defines something that exposes an integer count and lets listeners be registered and removed per
 * game object.
 */
package tanks.client.html5.lobby.models.garage.countable

import alternativa.client.type.IGameObject

interface ICountable {

    val count: Int

    fun addListener(`object`: IGameObject, listener: ICountableListener)
    fun removeListener(`object`: IGameObject, listener: ICountableListener)

}
