package alternativa.tanks.battle.weapons.types.artillery

/**
 * The per-tick logic of the artillery state (reload, ready, charge) the weapon is in.
 */
interface ArtilleryLogic {
    fun update()
}
