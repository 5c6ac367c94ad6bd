/*
 * Read-only maximum hull and turret turn speeds and turret rotation coefficient.
 */
package alternativa.tanks.models.tank.speedcharacteristics

interface SpeedCharacteristics {

    val maxHullTurnSpeed: Float

    val maxTurretTurnSpeed: Float

    val turretRotationCoefficient: Float

}
