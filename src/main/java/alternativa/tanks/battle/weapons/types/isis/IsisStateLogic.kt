package alternativa.tanks.battle.weapons.types.isis

/**
 * The logic of the Isis beam state the weapon is in.
 */
interface IsisStateLogic {
    /** Called once a tick. */
    fun update()

    /** Re-reads the weapon's parameters after they changed. */
    fun reconfigure()
}
