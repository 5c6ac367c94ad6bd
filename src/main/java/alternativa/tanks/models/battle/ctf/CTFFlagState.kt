/*
 * The three states of a capture-the-flag flag: at its base, dropped or carried.
 */
package alternativa.tanks.models.battle.ctf

enum class CTFFlagState { AT_BASE, DROPPED, CARRIED }
