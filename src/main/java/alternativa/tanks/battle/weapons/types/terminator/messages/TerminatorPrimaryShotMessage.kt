/*
 * Entity message with a fixed barrel index; TerminatorSwitchBarrelModule advances its primary
 * counter on each one.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.entity.EntityMessage

class TerminatorPrimaryShotMessage(
        val barrelIndex: Int
) : EntityMessage
