/*
 * Action to buy a garage device with a chosen currency, addressed to the game object with the
 * item's id.
 */
package tanks.client.lobby.redux.garage.item.device

import com.minofen.redux.GameObjectAction

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

import tanks.client.lobby.redux.garage.GarageItem

public data class GarageBuyDevice(
        val device: GarageDevice,
        val currency: GameCurrencyEnum,
        val item: GarageItem
) : GameObjectAction(item.id)
