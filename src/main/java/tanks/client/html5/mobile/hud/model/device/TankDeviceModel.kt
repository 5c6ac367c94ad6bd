/*
 * Concrete device model that adds nothing to the behaviour inherited from TankDeviceModelBase.
 */
package tanks.client.html5.mobile.hud.model.device

import projects.tanks.multiplatform.battlefield.models.user.device.TankDeviceModelBase

class TankDeviceModel: TankDeviceModelBase()
