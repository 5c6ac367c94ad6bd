package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

/**
 * Действие УДАЛИТЬ ПРЕДМЕТ ИЗ СКЛАДА
 *
 */
data class GarageRemoveItemFromDepot(val item: GarageItemObject) : Action
