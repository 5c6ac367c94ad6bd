package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

/**
 * Действие ВЫБРАТЬ/ОТМЕНИТЬ ВЫБОД ПРЕДМЕТА ГАРАЖА
 *
 */
class GarageSelectItem(val itemId: Long?) : Action
