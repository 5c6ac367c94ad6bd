/*
 * Holds the UserInfo list whose type StatisticsDMModelBase registers as its constructor codec.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.dm

import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

open class StatisticsDMCC {
	/**
	 * Unset after the empty constructor.
	 */
	lateinit var usersInfo : List<UserInfo>

	constructor() { }

	constructor (usersInfo: List<UserInfo>) {
		this.usersInfo = usersInfo
	}
	
	override fun toString ():String {
		var res = "StatisticsDMCC ["
		res += "usersInfo = " + usersInfo + " "
		res += "]"
		return res
	}
}
