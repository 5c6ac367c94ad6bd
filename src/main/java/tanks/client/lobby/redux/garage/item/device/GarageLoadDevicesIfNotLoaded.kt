/*
 * Thunk that requests the available devices for a garage item, and skips the request when devices
 * are already marked loaded for the item's base id.
 */
package tanks.client.lobby.redux.garage.item.device

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageLoadAvailableDevices

data class GarageLoadDevicesIfNotLoaded(val item: GarageItem) : Thunk<Unit>({
    if (!it.state.garage.devices.hasLoaded(item.baseId)) {
        it.dispatch(GarageLoadAvailableDevices(item.id))
    }
})
