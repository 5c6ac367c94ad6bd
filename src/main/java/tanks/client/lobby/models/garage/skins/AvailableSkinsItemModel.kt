/*
 * Adds no behaviour of its own to the available-skins base model and only keeps the gateway it
 * receives.
 */
package tanks.client.lobby.models.garage.skins

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.skins.AvailableSkinsItemModelBase

import tanks.client.lobby.redux.TOState

class AvailableSkinsItemModel(val gateway: ReduxToModelGateway<TOState>) : AvailableSkinsItemModelBase() {
}
