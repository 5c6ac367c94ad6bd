/*
 * Names the supply type whose effect has stopped.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

class EffectStoppedMessage(var supplyType: SupplyType) : EntityMessage
