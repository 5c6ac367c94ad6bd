/*
 * Gives access to the visual and sound resources for ricochet shots.
 */
package alternativa.tanks.models.weapon.ricochet

interface IRicochetSFXModel {
    val sfxData: RicochetSFXData
}
