/*
 * Holds hover chassis tuning values as an immutable game-type entity; every field defaults to zero
 * or false, so an instance built without arguments carries no tuning.
 */
package platform.client.gametypes.entities

data class HoverChassisEntity(
    val tiltMoveMaxAngle: Float = 0f,
    val tiltMoveScale: Float = 0f,
    val tiltStabilityMaxAngle: Float = 0f,
    val tiltStabilityScale: Float = 0f,
    val maxControllableAngle: Float = 0f,
    val optimalSurfaceDistance: Float = 0f,
    val enginePosition: Float = 0f,
    val engineProportionalFactor: Float = 0f,
    val engineIntegralFactor: Float = 0f,
    val engineDifferentialFactor: Float = 0f,
    val moveCameraRelative: Boolean = false
) : GameTypeEntity
