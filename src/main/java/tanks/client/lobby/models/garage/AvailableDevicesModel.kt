/*
 * Bridges the garage Redux store and the server for the list of devices an item can take. On load
 * it subscribes to the gateway, so a GarageLoadAvailableDevices action triggers a server request.
 * The server's answer arrives in devicesLoaded, which turns each device game object into a
 * GarageDeviceObject and dispatches them all in one GarageDevicesLoadedAction. Unloading removes
 * the subscription, so actions are forwarded only while the object is loaded.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.client.type.getInitParamOrNull

import com.minofen.redux.model.ReduxToModelGateway

import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC

import projects.tanks.multiplatform.garage.models.item.availabledevices.AvailableDevicesModelBase
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.device.property.DevicePropertiesCC
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC
import projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC

import tanks.client.html5.lobby.models.garage.TemporaryItemModel
import tanks.client.html5.lobby.models.garage.BuyableModel
import tanks.client.html5.lobby.models.garage.TimePeriodModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.html5.lobby.models.garage.item.ItemCategoryModel
import tanks.client.html5.lobby.models.garage.modification.ModificationModel
import tanks.client.html5.lobby.models.other.premium.PremiumItemModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageDevicesLoadedAction
import tanks.client.lobby.redux.garage.GarageLoadAvailableDevices
import tanks.client.lobby.redux.garage.item.device.GarageDeviceObject

class AvailableDevicesModel(val gateway: ReduxToModelGateway<TOState>) : AvailableDevicesModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // The subscription is keyed by this model instance, which is the same key objectUnloaded
        // passes to unsubscribeObject to remove it.
        gateway.subscribeObject(this) {
            // The handler ignores the action's contents and only asks the server; the reply is not
            // returned here but comes back through the devicesLoaded override.
            add(GarageLoadAvailableDevices::class) { server.loadAvailableDevices() }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }

    override fun devicesLoaded(devices: List<IGameObject>, mountedDevice: IGameObject?) {
        // The base item id comes from the current object's ModificationModel init parameter, so
        // every device in the batch is tagged with the id of the item this model belongs to rather
        // than with anything of its own.
        val category = currentObject.getInitParam(ModificationModel::class)
        with(gateway) {
            // The whole list goes out in one action together with mountedDevice, which may be
            // null; an empty devices list gives an empty mapped list.
            dispatch(GarageDevicesLoadedAction(category.baseItemId, devices.map {
                // Discount and device properties are read with getInitParamOrNull and may be null;
                // every other parameter uses getInitParam, and the premium entry contributes only
                // its premiumItem field.
                GarageDeviceObject(
                    it.id,
                    category.baseItemId,
                    it.getInitParam(TemporaryItemModel::class),
                    it.getInitParam(DescriptionModel::class),
                    it.getInitParam(ItemModel::class),
                    it.getInitParam(PremiumItemModel::class).premiumItem,
                    it.getInitParam(ItemCategoryModel::class),
                    it.getInitParam(ItemViewCategoryModel::class),
                    it.getInitParam(BuyableModel::class),
                    it.getInitParamOrNull(DiscountModel::class),
                    it.getInitParam(TimePeriodModel::class),
                    it.getInitParamOrNull(DevicePropertiesModel::class)
                )
            }, mountedDevice))
        }
    }
}
