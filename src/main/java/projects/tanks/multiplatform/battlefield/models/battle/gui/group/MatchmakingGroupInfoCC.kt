/*
 * Holds the constructor data for the matchmaking group model: a list of group user ids and a flag,
 * with a readable toString.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.group

class MatchmakingGroupInfoCC() {
	/**
	 * Being lateinit, this throws if read before assignment, so toString on a no-arg instance
	 * fails until it is set.
	 */
	lateinit var groupUserIds:List<Long>
	var hasGroups: Boolean = false

	constructor(groupUserIds:List<Long>, hasGroups: Boolean):this(){
		this.groupUserIds = groupUserIds
		this.hasGroups = hasGroups
	}



	override fun toString():String{
		return "MatchmakingGroupInfoCC [" + "groupUserIds = " + groupUserIds + " " + "hasGroups = " + hasGroups + " " + "]"
	}
}
