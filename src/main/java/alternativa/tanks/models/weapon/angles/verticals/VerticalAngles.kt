package alternativa.tanks.models.weapon.angles.verticals

/**
 * How far a weapon can aim up and down, in radians.
 */
interface VerticalAngles {
    val angleUp: Float
    val angleDown: Float
}
