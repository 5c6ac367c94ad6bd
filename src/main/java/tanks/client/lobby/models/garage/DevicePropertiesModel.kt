/*
 * Uses DevicePropertiesModelBase as it stands, overriding and adding no members.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.device.property.DevicePropertiesModelBase

class DevicePropertiesModel : DevicePropertiesModelBase()
