/*
 * Contract for supplying a GaussSfxData instance, implemented by GaussSfxModel.
 */
package alternativa.tanks.battle.weapons.types.gauss.models

import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData

interface GaussSfx {
    fun loadSfxData(): GaussSfxData
}
