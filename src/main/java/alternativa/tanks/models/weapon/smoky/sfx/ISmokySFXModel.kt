/*
 * Gives access to the Smoky shot effects as one SmokySFXData bundle.
 */
package alternativa.tanks.models.weapon.smoky.sfx

interface ISmokySFXModel {

    fun getSfxData(): SmokySFXData
}
