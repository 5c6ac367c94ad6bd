/*
 * Entity message with a fixed barrel index; TerminatorSwitchBarrelModule advances its secondary
 * counter on each one.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.entity.EntityMessage

class TerminatorSecondaryShotMessage(
        val barrelIndex: Int
) : EntityMessage
