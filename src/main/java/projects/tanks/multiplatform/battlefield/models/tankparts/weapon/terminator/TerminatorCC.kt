/*
 * Holds a RailgunCC, a RocketLauncherCC and a float kickback value; TerminatorModelBase registers
 * a codec for this type under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

class TerminatorCC(): Any() {
	/**
	 * Reading either lateinit field before it is set throws, so an instance made with the
	 * no-argument constructor needs both set first, toString included.
	 */
	lateinit var primaryCC: RailgunCC
	lateinit var secondaryCC: RocketLauncherCC
	var secondaryKickback: Float = 0f

	constructor(primaryCC: RailgunCC /* Not-null value required. */, secondaryCC: RocketLauncherCC /* Not-null value required. */, secondaryKickback: Float): this() {
		this.primaryCC = primaryCC
		this.secondaryCC = secondaryCC
		this.secondaryKickback = secondaryKickback
	}

	override fun toString(): String {
		var result = "TerminatorCC" + " ["
		result += "primaryCC = " + this.primaryCC + " "
		result += "secondaryCC = " + this.secondaryCC + " "
		result += "secondaryKickback = " + this.secondaryKickback + " "
		return result + "]"
	}
}
