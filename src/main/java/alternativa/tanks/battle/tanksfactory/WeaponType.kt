package alternativa.tanks.battle.tanksfactory

/**
 * Enumerates all types of weapon.
 */
enum class WeaponType(val weaponName: String) {
    Smoky("Smoky"),
    Twins("Twins"),
    Shaft("Shaft"),
    Artillery("Artillery"),
    /**
     * Shares its name with Artillery, so both resolve to the same game class.
     */
    ArtilleryWithTurret("Artillery"),
}
