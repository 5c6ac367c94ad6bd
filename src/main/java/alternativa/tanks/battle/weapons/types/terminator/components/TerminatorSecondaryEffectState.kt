/*
 * Launcher animation phases; the two -ING phases last until the effect reports completion.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

enum class TerminatorSecondaryEffectState {
    OPENED, CLOSED, OPENING, CLOSING
}
