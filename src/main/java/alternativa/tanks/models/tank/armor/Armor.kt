package alternativa.tanks.models.tank.armor

/**
 * A hull's armour: the health of a tank at full strength.
 */
interface Armor {
    val maxHealth: Float
}
