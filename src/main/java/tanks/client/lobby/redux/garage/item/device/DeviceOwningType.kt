/*
 * Whether a device has been bought or is not owned.
 */
package tanks.client.lobby.redux.garage.item.device

enum class DeviceOwningType {
    BOUGHT, NOT_OWNED
}
