/*
 * Carries a notify payload, a slot-available flag and battle data, printable as a bracketed
 * string.
 */
package projects.tanks.multiplatform.panel.model.battleinvite

import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

class BattleInviteMessage() {
	var availableSlot: Boolean = false
	
	/**
	 * Unset after the empty constructor; reading it, toString included, throws until it is
	 * assigned.
	 */
	lateinit var battleData: BattleInfoData

	constructor(availableSlot: Boolean, battleData: BattleInfoData) : this() {
		this.availableSlot = availableSlot
		this.battleData = battleData
	}

	override fun toString(): String {
		var result = "BattleInviteMessage ["
		result += "availableSlot = " + this.availableSlot.toString() + " "
		result += "battleData = " + this.battleData.toString() + " "
		return result + "]"
	}
}
