/*
 * Reports a supply type going on cooldown and the cooldown length in milliseconds.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

data class CooldownActivatedMessage(val supplyType: SupplyType, val durationMs: Int) : EntityMessage
