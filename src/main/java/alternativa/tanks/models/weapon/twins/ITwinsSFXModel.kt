/*
 * Declares a single call that loads the TwinsSFXData for twins weapons.
 */
package alternativa.tanks.models.weapon.twins

interface ITwinsSFXModel {

    fun loadSFXData(): TwinsSFXData
}
