/*
 * Immutable value holding the damping setting of a tracked chassis.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

data class TrackedChassisParams(val damping: Float)
