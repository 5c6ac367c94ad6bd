/*
 * Exposes the artillery weapon's effect data as sfxData.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.sfx

interface ArtillerySfx {
    val sfxData: ArtillerySfxData
}
