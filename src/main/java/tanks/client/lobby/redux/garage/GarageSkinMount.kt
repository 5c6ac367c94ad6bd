package tanks.client.lobby.redux.garage

import com.minofen.redux.GameObjectAction

/**
 * Действие МОНТИРОВАТЬ СКИН
 *
 */
class GarageSkinMount(val skin: GarageItem, val item: GarageItem) : GameObjectAction(item.id)
