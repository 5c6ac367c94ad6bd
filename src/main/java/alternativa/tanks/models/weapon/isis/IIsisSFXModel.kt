/*
 * Declares the contract for getting the Isis sound-effect data from the weapon object.
 */
package alternativa.tanks.models.weapon.isis

interface IIsisSFXModel {
    val sfxData: IsisSfxData
}
