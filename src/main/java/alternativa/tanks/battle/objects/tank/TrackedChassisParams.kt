/*
 * Immutable data class holding a tracked chassis's acceleration values and its maximum linear and
 * turn speeds.
 */
package alternativa.tanks.battle.objects.tank

data class TrackedChassisParams(
    val acceleration: Float,
    val reverseAcceleration: Float,
    val sideAcceleration: Float,
    val turnAcceleration: Float,
    val reverseTurnAcceleration: Float,
    val stabilizationAcceleration: Float,
    val maxSpeed: Float,
    val maxTurnSpeed: Float
)
