/*
 * Two internal supply lists. infiniteEffectSupplies holds three of the five lockedSupplies types,
 * leaving out FIRST_AID and MINE.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.models.inventory.SupplyType

internal val lockedSupplies = listOf(SupplyType.FIRST_AID, SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO, SupplyType.MINE)

internal val infiniteEffectSupplies = listOf(SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO)
