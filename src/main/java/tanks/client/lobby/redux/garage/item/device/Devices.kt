/*
 * Immutable store of garage devices grouped by base item id. Every change returns a new Devices in
 * which only the affected base item lists are replaced.
 */
package tanks.client.lobby.redux.garage.item.device

data class Devices(
    private val baseItemIdToDevices: Map<Long, List<GarageDevice>> = mapOf()
) {
    /**
     * Finds each base item that owns a requested id and rebuilds its list in order, cloning only
     * the matching devices. Ids that are not found change nothing.
     */
    fun copy(
        devicesId: List<Long>,
        cloner: (GarageDevice) -> GarageDevice,
    ): Devices = copy(
        baseItemIdToDevices = baseItemIdToDevices
            .plus(getDevicesById(devicesId)
                .distinctBy { it.baseItemId }
                .flatMap {
                    val oldDevicesList = baseItemIdToDevices.getValue(it.baseItemId)
                    val updatedDevices = oldDevicesList.map { device ->
                        if (device.id in devicesId) {
                            cloner(device)
                        } else {
                            device
                        }
                    }
                    listOf(it.baseItemId to updatedDevices)
                })
    )

    /**
     * Appends to any existing list instead of replacing it, so adding the same devices twice
     * duplicates them.
     */
    fun addDevice(itemId: Long, devices: List<GarageDeviceObject>, isInstalled: (GarageDeviceObject) -> Boolean) = Devices(
        baseItemIdToDevices = baseItemIdToDevices
            .plus(itemId to (baseItemIdToDevices[itemId] ?: listOf())
                .plus(devices.map {
                    GarageDevice.create(it, isInstalled(it))
                })
            )
    )

    private fun getDevicesById(devicesId: List<Long>) =
        baseItemIdToDevices.values.flatMap { it.filter { device -> device.id in devicesId } }

    fun getDevicesForBaseItem(itemId: Long): List<GarageDevice> = baseItemIdToDevices[itemId] ?: listOf()


    /**
     * True once a list has been stored for that base item, even an empty one.
     */
    fun hasLoaded(baseItemId: Long) = baseItemIdToDevices.contains(baseItemId)
}
