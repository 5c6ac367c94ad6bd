/*
 * Dispatches the device purchase. Then, if the item has a device sale and no unbought device of
 * its base item still has a discount, it removes that item's device discount.
 */
package tanks.client.lobby.redux.garage.item.device

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

import tanks.client.lobby.redux.Thunk

data class GarageBuyAndInsertDevice(
    val device: GarageDevice,
    val currency: GameCurrencyEnum,
    val itemId: Long
) : Thunk<Unit>({
    val baseItem = it.state.garage.items.getItemById(itemId)
    val baseId = baseItem.baseId
    it.dispatch(GarageBuyDevice(device, currency, baseItem))

    /**
     * The item is read again after the dispatch, so the sale check sees the state after the
     * purchase.
     */
    val item = it.state.garage.items.getItemById(itemId)
    if (item.deviceSale) {
        if (it.state.garage.devices.getDevicesForBaseItem(baseId)
                .any { device -> device.discount > 0 && device.deviceOwnType != DeviceOwningType.BOUGHT }.not()
        ) {
            it.dispatch(GarageRemoveDiscountForDevice(item))
        }
    }
    Unit
})
