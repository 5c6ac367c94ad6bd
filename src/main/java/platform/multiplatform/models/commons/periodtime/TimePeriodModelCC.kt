/*
 * Holds a time period's state: whether it is enabled, whether it is timeless, and two counts in
 * seconds, all defaulting to false or 0 so an instance can be built with no arguments.
 */
package platform.multiplatform.models.commons.periodtime

open class TimePeriodModelCC(
		var isEnabled: Boolean = false,
		var isTimeless: Boolean = false,
		var timeLeftInSeconds: Int = 0,
		var timeToStartInSeconds: Int = 0
) {
	override fun toString() : String {
		var output: String = "TimePeriodModelCC ["
		output += "isEnabled = " + isEnabled + " "
		output += "isTimeless = " + isTimeless + " "
		output += "timeLeftInSeconds = " + timeLeftInSeconds + " "
		output += "timeToStartInSeconds = " + timeToStartInSeconds + " "
		output += "]"
		return output
	}
}
