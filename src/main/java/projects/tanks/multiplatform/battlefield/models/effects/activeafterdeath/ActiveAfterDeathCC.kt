/*
 * Constructor data for the active-after-death model: one enabled flag, false by default.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath

class ActiveAfterDeathCC (
	var enabled: Boolean = false
) {

	override fun toString(): String {
		var res = "ActiveAfterDeathCC ["
		res += "enabled = $enabled "
		res += "]"
		return res
	}
}
