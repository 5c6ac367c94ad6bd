/*
 * A data-free singleton EntityMessage, so receivers can only match on its identity.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object ShowWeaponStatusIndicator : EntityMessage
