/*
 * Immutable tuning values for one hover chassis; HoverEngine reads the surface distance, regulator
 * factors, and tilt angle limits and scales from it.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

data class HoverChassisParams(
    val tiltMoveMaxAngle: Float,
    val tiltMoveScale: Float,
    val tiltStabilityMaxAngle: Float,
    val tiltStabilityScale: Float,
    val optimalSurfaceDistance: Float,
    val enginesPosition: Float,
    val enginesProportionalFactor: Float,
    val enginesIntegralFactor: Float,
    val enginesDifferentialFactor: Float,
    val isMoveCameraRelative: Boolean,
    val maxControllableAngle: Float
)
