package alternativa.tanks.battle.weapons.terminator.components

/**
 * Told when the rocket launchers' opening or closing animation has ended.
 */
interface TerminatorToggleCallback {
    fun onOpened()

    fun onClosed()
}
