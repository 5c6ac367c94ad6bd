/*
 * Initial state of the kill streak model: the list of streak items, decoded through the codec that
 * KillStreakModelBase registers for its model id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

open class KillStreakCC {
	lateinit var items: List<KillStreakItem>
	
	constructor() {		
	}
	
	constructor(items: List<KillStreakItem>) {
		this.items = items
	}
	
	override fun toString(): String {
		val res = StringBuilder()
		res.append("KillStreakCC [")
		res.append("items = ")
		res.append(items)
		res.append(" ")
		res.append("]")
		return res.toString()
	}
}
