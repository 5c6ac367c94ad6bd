package alternativa.tanks.models.weapon.rotation

/**
 * How far a barrel can turn: [minAngle] upwards (negative) to [maxAngle] downwards, in radians.
 */
interface WeaponRotationLimit {
    val maxAngle: Float
    val minAngle: Float
}
