/*
 * Reports an activated supply effect with its remaining time in milliseconds and its level. It
 * defaults to not inventory, not active after death and level 0; only activeAfterDeath is
 * immutable.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

class EffectActivatedMessage(
  var supplyType: SupplyType,
  var leftTimeInMs: Int,
  var inventory: Boolean = false,
  val activeAfterDeath: Boolean = false,
  var effectLevel: Int = 0
) : EntityMessage
