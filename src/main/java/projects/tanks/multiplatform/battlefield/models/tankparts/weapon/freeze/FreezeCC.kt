/*
 * Holds two float settings for a damage area, a cone angle and a range, both zero by default, and
 * renders them as bracketed text.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze

class FreezeCC(
	var damageAreaConeAngle: Float = 0.0f,
	var damageAreaRange: Float = 0.0f,
) {
	override fun toString(): String = buildString {
		append("FreezeCC [")
		append("damageAreaConeAngle = ")
		append(damageAreaConeAngle)
		append(" ")
		append("damageAreaRange = ")
		append(damageAreaRange)
		append(" ")
		append("]")
	}
}
