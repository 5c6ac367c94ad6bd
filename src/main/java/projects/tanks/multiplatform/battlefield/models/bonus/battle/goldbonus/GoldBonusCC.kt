/*
 * Constructor data for the gold bonus model: the list of bonus regions it starts with.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData

class GoldBonusCC {
	lateinit var regionsData: List<BonusRegionData>

	/**
	 * Leaves regionsData unset; reading it before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	constructor()

	constructor(regionsData: List<BonusRegionData>) {
		this.regionsData = regionsData
	}

	override fun toString(): String {
		var result = "GoldBonusCC ["
		result += "regionsData = $regionsData "
		result += "]"
		return result
	}

}
