/*
 * Plain data holder for one hit target: the amount, the indicator kind and the target game object.
 * The damage indicator model decodes these as list elements.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.client.type.IGameObject

class TargetTankDamage {
	var damageAmount: Float = 0f
		set(value) {
			field = value
		}

	lateinit var damageIndicatorType: DamageIndicatorType

	lateinit var target: IGameObject

	/**
	 * This constructor leaves damageIndicatorType and target unset, so reading either one,
	 * including through toString, throws until both are assigned.
	 */
	constructor() {
	}

	constructor(damageAmount: Float, damageIndicatorType: DamageIndicatorType, target: IGameObject) {
		this.damageAmount = damageAmount
		this.damageIndicatorType = damageIndicatorType
		this.target = target
	}

	override fun toString(): String {
		var result = "TargetTankDamage ["
		result += "damageAmount = $damageAmount "
		result += "damageIndicatorType = $damageIndicatorType "
		result += "target = $target ]"
		return result
	}
}
