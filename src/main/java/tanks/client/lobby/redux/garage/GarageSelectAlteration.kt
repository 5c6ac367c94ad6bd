package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

/**
 * Действие ВЫБРАТЬ/ОТМЕНИТЬ ВЫБОД АЛЬТЕРАЦИИ
 *
 */
data class GarageSelectAlteration(val alterationId: Long?) : Action
