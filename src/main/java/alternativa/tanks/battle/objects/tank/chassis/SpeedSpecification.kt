/*
 * Every property is a var that defaults to zero, so SpeedSpecification() gives an all-zero
 * specification.
 */
package alternativa.tanks.battle.objects.tank.chassis

data class SpeedSpecification(
        var id: Int = 0,
        var maxSpeed: Float = 0f,
        var maxTurnSpeed: Float = 0f,
        var maxTurretRotationSpeed: Float = 0f,
        var acceleration: Float = 0f)
