package tanks.client.lobby.redux.garage

import com.minofen.redux.GameObjectAction

/**
 * Действие ПРИМЕРИТЬ КРАСКУ
 *
 */
class GaragePaintFit(item: GarageItem) : GameObjectAction(item.id)
