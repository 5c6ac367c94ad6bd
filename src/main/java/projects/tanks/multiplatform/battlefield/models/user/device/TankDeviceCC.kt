/*
 * Constructor data for the tank device model, holding hull and weapon device ids. Both ids start
 * at 0 and may be set to null.
 */
package projects.tanks.multiplatform.battlefield.models.user.device

class TankDeviceCC {
	var hullDeviceId: Long? = 0L
		set(value) {
			field = value
		}

	var weaponDeviceId: Long? = 0L
		set(value) {
			field = value
		}

	constructor() {
	}

	constructor(hullDeviceId: Long?, weaponDeviceId: Long?) {
		this.hullDeviceId = hullDeviceId
		this.weaponDeviceId = weaponDeviceId
	}

	override fun toString(): String {
		var result = "TankDeviceCC ["
		result += "hullDeviceId = $hullDeviceId "
		result += "weaponDeviceId = $weaponDeviceId ]"
		return result
	}
}
