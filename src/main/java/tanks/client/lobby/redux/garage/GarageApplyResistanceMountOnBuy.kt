/*
 * Action for a resistance bought with a currency, carrying the slot index (possibly -1) to mount
 * it into.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

data class GarageApplyResistanceMountOnBuy(
    val resistance: GarageItem,
    val index: Int,
    val currency: GameCurrencyEnum
) : Action
