/*
 * Carries the Android banner's constructor data: button icon, cooldown in hours, display order and
 * banner type.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

import alternativa.resources.types.ImageResource

class AndroidBannerModelCC() {
	var buttonIcon: ImageResource? = null
	var cooldownTimeInHour: Int = 0
	var order: Int = 0
	/**
	 * The no-argument constructor leaves this unset, and reading it before assignment throws
	 * UninitializedPropertyAccessException, so toString would throw as well.
	 */
	lateinit var type: AndroidBannerType

	constructor(buttonIcon: ImageResource?, cooldownTimeInHour: Int, order: Int, type: AndroidBannerType) : this() {
		this.buttonIcon = buttonIcon
		this.cooldownTimeInHour = cooldownTimeInHour
		this.order = order
		this.type = type
	}

	override fun toString(): String {
		var result: String = "AndroidBannerModelCC ["
		result += "buttonIcon = ${buttonIcon} "
		result += "cooldownTimeInHour = ${cooldownTimeInHour} "
		result += "order = ${order} "
		result += "type = ${type} "
		return result + "]"
	}
}
