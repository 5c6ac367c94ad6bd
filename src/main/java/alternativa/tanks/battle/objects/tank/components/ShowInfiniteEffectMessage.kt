/*
 * Entity message naming the supply type whose infinite effect is shown.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

class ShowInfiniteEffectMessage(var supplyType: SupplyType) : EntityMessage
