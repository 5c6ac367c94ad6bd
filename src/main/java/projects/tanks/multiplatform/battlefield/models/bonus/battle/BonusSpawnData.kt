/*
 * Describes one bonus to place in battle: its game object, bonus id, lifetime value and spawn
 * position, with a toString listing each field.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

open class BonusSpawnData {
	/**
	 * lateinit, like spawnPosition: reading either before it is assigned throws.
	 */
	lateinit var battleBonusObject: IGameObject
	var bonusId: Long = 0L
	var lifeTime: Int = 0
	lateinit var spawnPosition: Vector3
	
	constructor()
	constructor(battleBonusObject: IGameObject, bonusId: Long, lifeTime: Int, spawnPosition: Vector3) {
		this.battleBonusObject = battleBonusObject
		this.bonusId = bonusId
		this.lifeTime = lifeTime
		this.spawnPosition = spawnPosition
	}
	
	override fun toString(): String {
		var res = "BonusSpawnData ["
		res += "battleBonusObject = $battleBonusObject "
		res += "bonusId = $bonusId "
		res += "lifeTime = $lifeTime "
		res += "spawnPosition = $spawnPosition "
		return res + "]"
	}
}
