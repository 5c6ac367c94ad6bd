/*
 * Mutable speed setup in which every field, id included, defaults to zero.
 */
package alternativa.tanks.models.tank.speedcharacteristics

data class SpeedSpecification(
    var id: Int =0,
    var maxSpeed: Float = 0f,
    var maxTurnSpeed: Float = 0f,
    var maxTurretRotationSpeed: Float = 0f,
    var acceleration: Float =0f
)
