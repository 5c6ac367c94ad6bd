/*
 * Kinds of damage indicator that each TargetTankDamage entry carries, including healing.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

enum class DamageIndicatorType {
	NORMAL,
	CRITICAL,
	FATAL,
	HEAL
}
