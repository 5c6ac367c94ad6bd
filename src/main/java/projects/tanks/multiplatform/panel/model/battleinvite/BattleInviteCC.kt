/*
 * Holds the model's constructor data, one nullable sound resource, and renders it as a bracketed
 * string.
 */
package projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.resources.types.SoundResource

class BattleInviteCC(
	var soundNotification: SoundResource? = null
) {
	override fun toString(): String {
		var result = "BattleInviteCC ["
		result += "soundNotification = " + this.soundNotification.toString() + " "
		return result + "]"
	}
}
