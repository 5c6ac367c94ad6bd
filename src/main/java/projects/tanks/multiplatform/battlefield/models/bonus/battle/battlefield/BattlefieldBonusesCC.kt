/*
 * Constructor data for the battlefield bonuses model, holding a bonus fall speed and a list of
 * bonus spawns. BattlefieldBonusesModelBase registers the codec for this type under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield

import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData

open class BattlefieldBonusesCC {
	var bonusFallSpeed: Float = 0f
	/**
	 * Reading this before it is assigned throws UninitializedPropertyAccessException.
	 */
	lateinit var bonuses: List<BonusSpawnData>
	
	constructor()
	constructor(bonusFallSpeed: Float, bonuses: List<BonusSpawnData>) {
		this.bonusFallSpeed = bonusFallSpeed
		this.bonuses = bonuses
	}
	
	override fun toString(): String {
		var res = "BattlefieldBonusesCC ["
		res += "bonusFallSpeed = $bonusFallSpeed "
		res += "bonuses = $bonuses "
		return res + "]"
	}
}
