/*
 * Holds the clan loading panel's constructor data: clanButtonVisible and minRankForCreateClan.
 * Both default to false and 0, or are set together by the secondary constructor, and toString
 * lists both.
 */
package projects.tanks.multiplatform.clans.panel.loadingclan

class ClanLoadingPanelCC()
{
	var clanButtonVisible:Boolean = false

	var minRankForCreateClan:Int = 0

	constructor(clanButtonVisible:Boolean,minRankForCreateClan:Int) : this()
{
		this.clanButtonVisible = clanButtonVisible
		this.minRankForCreateClan = minRankForCreateClan
	}


	override fun toString():String
	{
		var res = "ClanLoadingPanelCC "
		res += "["
		res += "clanButtonVisible = " + clanButtonVisible + " "

		res += "minRankForCreateClan = " + minRankForCreateClan + " "

		res += "]"
		return res
	}
}
