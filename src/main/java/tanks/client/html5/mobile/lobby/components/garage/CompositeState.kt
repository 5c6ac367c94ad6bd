/*
 * Exposes the current garage item that an implementing state must provide.
 */
package tanks.client.html5.mobile.lobby.components.garage

import tanks.client.lobby.redux.garage.GarageItem

interface CompositeState {

    val currentItem: GarageItem
}
