/*
 * Kinds of relative item stats, each paired with a number in RelativeProperty.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

enum class RelativeProperties {
	ARMOR,
	SPEED,
	HANDLING,
	MASS,
	SIZE,
	BURST_DAMAGE,
	DPS,
	FIRE_RATE,
	RANGE,
	COMPLEXITY,
}
