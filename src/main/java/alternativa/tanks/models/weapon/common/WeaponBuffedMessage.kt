/*
 * Entity message carrying whether the weapon is currently buffed.
 */
package alternativa.tanks.models.weapon.common

import alternativa.tanks.entity.EntityMessage

class WeaponBuffedMessage(val buffed: Boolean) : EntityMessage
