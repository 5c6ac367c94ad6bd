/*
 * Gives read access to ShaftSFXData through the single property sfxData.
 */
package alternativa.tanks.models.weapon.shaft

interface IShaftSFXModel {
    val sfxData: ShaftSFXData
}
