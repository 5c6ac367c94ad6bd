package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

/**
 * Действие ИЗМЕНИТЬ ВРЕМЯ ДЛЯ ЗАВЕРШЕНИЯ АПГРЕЙАД
 *
 */
data class GarageReduceUpgradeTime(val item: GarageItem) : Action
