/*
 * Entity message that carries one mutable barrel index and no other data.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.entity.EntityMessage

class TerminatorChargeMessage(
        var barrelIndex: Int
) : EntityMessage
