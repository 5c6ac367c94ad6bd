/*
 * Describes one effect on a tank: its category, an index and the tank object, with a readable
 * toString.
 */
package projects.tanks.multiplatform.battlefield.models.effects.description

import alternativa.client.type.IGameObject

/**
 * With the no-argument form, reading category or tank before they are assigned throws
 * UninitializedPropertyAccessException.
 */
class EffectDescriptionCC () {
	lateinit var category: EffectCategory
	var index: Int = 0
	lateinit var tank: IGameObject

	constructor(category: EffectCategory, index: Int, tank: IGameObject) : this() {
		this.category = category
		this.index = index
		this.tank = tank
	}


	override fun toString(): String {
		var res = "EffectDescriptionCC ["
		res += "category = $category "
		res += "index = $index "
		res += "tank = $tank "
		res += "]"
		return res
	}
}
