/*
 * Forwards device actions from the garage Redux store to the server while the item object is
 * loaded. Insert and buy look the device up by id in the current object's space and do nothing if
 * it is absent; remove needs no device. Subscribing on load and unsubscribing on unload bound when
 * actions reach the server.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesGarageModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.device.GarageBuyDevice
import tanks.client.lobby.redux.garage.item.device.GarageInsertDevice
import tanks.client.lobby.redux.garage.item.device.GarageRemoveDevice

class ItemDevicesGarageModel(private val gateway: ReduxToModelGateway<TOState>) : ItemDevicesGarageModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribeObject(this) {
            add(GarageInsertDevice::class) { currentObject.space.getObject(it.device.id)?.let { device -> server.insertDevice(device) } }
            add(GarageRemoveDevice::class) { server.removeDevice() }
            // Buying also passes the action's currency on to the server.
            add(GarageBuyDevice::class) { currentObject.space.getObject(it.device.id)?.let { device -> server.buyDevice(device, it.currency) } }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }
}
