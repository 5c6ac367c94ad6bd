/*
 * Exposes the prepared Thunder effects data to code that plays the shot effects.
 */
package alternativa.tanks.models.weapon.thunder

interface ThunderSfx {

	val sfxData: ThunderSFXData
}
