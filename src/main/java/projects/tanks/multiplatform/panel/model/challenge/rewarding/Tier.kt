/*
 * One reward tier: its star count, an optional battle-pass item, an optional free item and a flag
 * for showing the battle-pass item. The no-arg constructor leaves both items null, the flag false
 * and stars at zero, and toString prints null items as null.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

class Tier() {

	var battlePassItem: TierItem? = null

	var freeItem: TierItem? = null

	var needShowBattlePassItem: Boolean = false

	var stars: Int = 0

	constructor(battlePassItem: TierItem?, freeItem: TierItem?, needShowBattlePassItem: Boolean, stars: Int) : this() {
		this.battlePassItem = battlePassItem
		this.freeItem = freeItem
		this.needShowBattlePassItem = needShowBattlePassItem
		this.stars = stars
	}

	override fun toString(): String {
		var res = "Tier ["
		res += "battlePassItem = $battlePassItem "
		res += "freeItem = $freeItem "
		res += "needShowBattlePassItem = $needShowBattlePassItem "
		res += "stars = $stars "
		res += "]"
		return res
	}
}
