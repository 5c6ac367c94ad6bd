/*
 * Exposes the freeze stream SFX data to other models through adapt.
 */
package alternativa.tanks.models.weapon.freeze

import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData

interface IFreezeSFXModel {
    val sfxData: StreamWeaponSFXData
}
