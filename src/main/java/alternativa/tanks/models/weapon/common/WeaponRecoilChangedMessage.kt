/*
 * Entity message carrying the weapon's new recoil force after a change.
 */
package alternativa.tanks.models.weapon.common

import alternativa.tanks.entity.EntityMessage

class WeaponRecoilChangedMessage(val recoilForce: Float) : EntityMessage
