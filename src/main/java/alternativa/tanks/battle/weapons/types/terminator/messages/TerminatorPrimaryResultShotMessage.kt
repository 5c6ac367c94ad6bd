/*
 * Entity message pairing a railgun shot result with a barrel index, which defaults to 0 when the
 * sender omits it.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.entity.EntityMessage

class TerminatorPrimaryResultShotMessage(
        val shotResult: RailgunShotResult,
        val barrelIndex: Int = 0
) : EntityMessage
