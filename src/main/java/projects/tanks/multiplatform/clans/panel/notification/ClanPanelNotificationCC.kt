/*
 * Holds the clan panel notification's constructor data: numberNotifications and
 * restrictionTimeJoinClanInSec. Both default to 0 or are set together by the secondary
 * constructor, and toString lists both.
 */
package projects.tanks.multiplatform.clans.panel.notification

class ClanPanelNotificationCC()
{
	var numberNotifications:Int = 0

	var restrictionTimeJoinClanInSec:Int = 0

	constructor(numberNotifications:Int,restrictionTimeJoinClanInSec:Int) : this()
{
		this.numberNotifications = numberNotifications
		this.restrictionTimeJoinClanInSec = restrictionTimeJoinClanInSec
	}


	override fun toString():String
	{
		var res = "ClanPanelNotificationCC "
		res += "["
		res += "numberNotifications = " + numberNotifications + " "

		res += "restrictionTimeJoinClanInSec = " + restrictionTimeJoinClanInSec + " "

		res += "]"
		return res
	}
}
