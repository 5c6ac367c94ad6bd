package alternativa.tanks.battle.weapons.types.shaft

/**
 * The per-tick logic of the Shaft state the weapon is in.
 */
interface ShaftLogic {
    fun update()
}
