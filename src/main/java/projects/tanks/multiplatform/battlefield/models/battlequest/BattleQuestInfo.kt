/*
 * Holds one battle quest: its condition kind, target value, identifier and current progress, with
 * a toString that prints all four.
 */
package projects.tanks.multiplatform.battlefield.models.battlequest

open class BattleQuestInfo {
	/**
	 * Must be assigned, by the full constructor or directly, before it is read; otherwise Kotlin
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var conditionType: BattleQuestCondition
	var conditionValue: Int = 0
	var id: Long = 0L
	var progress: Int = 0
	
	constructor()
	constructor(conditionType: BattleQuestCondition, conditionValue: Int, id: Long, progress: Int) {
		this.conditionType = conditionType
		this.conditionValue = conditionValue
		this.id = id
		this.progress = progress
	}
	
	override fun toString(): String {
		var res = "BattleQuestInfo ["
		res += "conditionType = $conditionType "
		res += "conditionValue = $conditionValue "
		res += "id = $id "
		res += "progress = $progress "
		return res + "]"
	}
}
