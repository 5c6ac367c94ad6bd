/*
 * Four weapon states, one of which setTarget decodes through an enum codec.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

@Suppress("RemoveRedundantBackticks")
enum class IsisState {
	OFF,
IDLE,
HEALING,
DAMAGING
}
