package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

/**
 * Действие ВЫБРАТЬ/ОТМЕНИТЬ ВЫБОД СКИНА
 *
 */
data class GarageSelectSkin(val skinId: Long?) : Action
