package tanks.client.lobby.redux.garage

import com.minofen.redux.GameObjectAction

/**
 * Действие МОНТИРОВАТЬ ВЫСТРЕЛ
 *
 */
class GarageShotSkinMount(val skin: GarageItem, val item: GarageItem) : GameObjectAction(item.id)
