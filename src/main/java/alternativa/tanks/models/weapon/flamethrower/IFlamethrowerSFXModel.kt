/*
 * Exposes the stream-weapon visual and sound data for a flamethrower.
 */
package alternativa.tanks.models.weapon.flamethrower

import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData

interface IFlamethrowerSFXModel {
    val sfxData: StreamWeaponSFXData
}
